/*
 * Provides view and screen helpers: disabling a view for a short time, converting dp to pixels,
 * and reporting the screen size. The screen size is measured once through the App instance's
 * WindowManager. It is then cached in a static Point for every later call.
 */
package io.evrilio.app.util;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Point;
import android.os.Build;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;

import io.evrilio.app.App;

public class ViewUtil {
    public static void disableFor2Seconds(View v){
        disable(v, 2 * 1000);
    }

    public static void disableFor1Second(View v){
        disable(v, 1 * 1000);
    }

    /**
     * Disables the view now and re-enables it after duration milliseconds; a null view is ignored.
     */
    private static void disable(final View v, long duration) {
        if (v != null) {
            try {
                v.setEnabled(false);
                // The Handler binds to the calling thread's Looper, so the re-enable runs on that
                // thread; call this from the UI thread.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        v.setEnabled(true);
                    }
                }, duration);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static float dp2px(float dp) {
        WindowManager wm = (WindowManager) App.getInstance().getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);
        // Scales by the display density; e.g. a density of 2.0 turns 16dp into 32px. The metrics
        // are read again on each call.
        return dp * outMetrics.density;
    }


    /**
     * 获取屏幕真实宽度。
     *
     * @return 屏幕宽度。
     */
    public static int getScreenWidth() {
        return getRealResolution().x;
    }

    /**
     * 获取屏幕真实高度。
     *
     * @return 屏幕高度。
     */
    public static int getScreenHeight() {
        return getRealResolution().y;
    }

    private static Point realSolution;

    @TargetApi(17)
    @SuppressWarnings("deprecation")
    private static Point getRealResolution() {
        // Measured only on the first call, and the same Point is reused from then on. Width and
        // height therefore reflect the orientation at that first call.
        if (realSolution == null) {
            WindowManager windowManager = (WindowManager) App.getInstance().getSystemService(Context.WINDOW_SERVICE);
            Display display = windowManager.getDefaultDisplay();
            Point screenResolution = new Point();

            // Below Ice Cream Sandwich nothing is measured and a RuntimeException is thrown
            // instead.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH)
                throw new RuntimeException("Unsupported Android version.");

            // The real size includes system decoration such as the navigation bar; below API 17
            // only the application display size is available.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1)
                display.getRealSize(screenResolution);
            else
                display.getSize(screenResolution);

            realSolution = screenResolution;
        }

        return realSolution;
    }
}
