/*
 * Shows a short toast with the application context, from either a string resource id or literal
 * text.
 */
package io.evrilio.app.util;

import android.support.annotation.StringRes;
import android.widget.Toast;

import io.evrilio.app.App;

public class ToastUtils {
    public static void show(@StringRes int text){
        Toast.makeText(App.getInstance(),text,Toast.LENGTH_SHORT).show();
    }
    public static void show(String text){
        Toast.makeText(App.getInstance(),text,Toast.LENGTH_SHORT).show();
    }
}
