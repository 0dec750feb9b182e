package io.evrilio.app.ui.view;

import android.content.Context;
import android.view.View;

import io.evrilio.app.util.Tinter;

/**
 * Spacer as tall as the status bar where the window draws under a translucent one, else empty.
 */
public class TintStatusBar extends View {
    public TintStatusBar(Context context) {
        super(context);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), Tinter.isSupport() ? Tinter.getStatusBarHeight() : 0);
    }
}
