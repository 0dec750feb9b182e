package io.evrilio.app.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Point;
import android.os.Build;
import android.os.Environment;

import io.evrilio.app.entity.Device;
import io.evrilio.app.network.ApiCallback;
import io.evrilio.app.network.NetworkMgr;

public class DeviceUtil {
    /**
     * A song's singer sounds and accompaniment need about this much room on the storage.
     */
    private static final long MIN_FREE_SPACE = 50L * 1024 * 1024;

    /**
     * Tells the server this installation's key, app version, channel and system; the reply is not
     * needed.
     */
    public static void registerDevice(Context context) {
        String version = null;
        try {
            version = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        NetworkMgr.getDeviceService().registerDevice(Device.deviceKey(), version,
                ChannelUtil.getChannel(context), "Android " + Build.VERSION.RELEASE, null)
                .enqueue(new ApiCallback<Device>());
    }

    /**
     * True when the storage has room for a new song's downloads; otherwise tells the user.
     */
    public static boolean checkRomSpace() {
        if (Environment.getExternalStorageDirectory().getUsableSpace() >= MIN_FREE_SPACE) {
            return true;
        }
        ToastUtils.show("手机存储空间不足，请清理后再试");
        return false;
    }

    public static boolean isSupportTranslucentStatusBar() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
    }

    public static Point getRealScreenSize(Context context) {
        return new Point(ViewUtil.getScreenWidth(), ViewUtil.getScreenHeight());
    }
}
