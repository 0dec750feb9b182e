/*
 * Integer shortcuts over ViewUtil. dp2px truncates the converted value toward zero.
 */
package io.evrilio.app.util;

public class DensityUtil {
    public static int dp2px(int dp) {
        return (int) ViewUtil.dp2px(dp);
    }

    public static int screenWidth() {
        return ViewUtil.getScreenWidth();
    }
}
