/*
 * Gets the input method service on each call. show toggles the soft keyboard on with a forced
 * request, and hide closes it using the window token of the activity's decor view.
 */
package io.evrilio.app.util;

import android.app.Activity;
import android.content.Context;
import android.view.inputmethod.InputMethodManager;

/**
 * Shows or hides the soft keyboard of an activity.
 */
public class Keyboard {
    private static InputMethodManager manager(Activity activity) {
        return (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    public static void show(Activity activity) {
        // toggleSoftInput flips the current state, so calling show while the keyboard is already
        // up can hide it.
        manager(activity).toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
    }

    public static void hide(Activity activity) {
        // The decor view's token covers the whole window, so no focused view is needed.
        manager(activity).hideSoftInputFromWindow(activity.getWindow().getDecorView().getWindowToken(), 0);
    }
}
