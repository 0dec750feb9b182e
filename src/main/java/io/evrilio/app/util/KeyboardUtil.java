package io.evrilio.app.util;

import android.app.Activity;
import android.view.View;

/**
 * Keeps the content of a screen with a translucent status bar above the soft keyboard, which
 * adjustResize does not do there; ActivityAdjustPanHelper does the resizing.
 */
public class KeyboardUtil {
    private final Activity activity;

    /**
     * contentView lies in the activity's content, which is what gets resized.
     */
    public KeyboardUtil(Activity activity, View contentView) {
        this.activity = activity;
    }

    public void enable() {
        if (DeviceUtil.isSupportTranslucentStatusBar()) {
            ActivityAdjustPanHelper.assistActivity(activity);
        }
    }

    public static void showKeyboard(Activity activity) {
        Keyboard.show(activity);
    }
}
