package io.evrilio.app.util;

import android.app.Activity;
import android.content.res.Resources;
import android.view.WindowManager;

/**
 * Lets the screens draw under a translucent status bar where the system supports it.
 */
public class Tinter {
    public static boolean isSupport() {
        return DeviceUtil.isSupportTranslucentStatusBar();
    }

    public static void enableIfSupport(Activity activity) {
        if (isSupport()) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    /**
     * The system's status bar height in pixels, 0 when unknown.
     */
    public static int getStatusBarHeight() {
        Resources resources = Resources.getSystem();
        int id = resources.getIdentifier("status_bar_height", "dimen", "android");
        return id == 0 ? 0 : resources.getDimensionPixelSize(id);
    }
}
