/*
 * A vertical block with a TintStatusBar on top and, below it, an empty view that matches the
 * parent's width (-1) and has the navigation_bar_height dimension as its height. Together they
 * take up the space of a status bar plus a navigation bar.
 */
package io.evrilio.app.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import io.evrilio.app.R;

public class NavigationBarPlaceholder extends LinearLayout {

    public NavigationBarPlaceholder(Context context) {
        super(context);
        init();
    }

    public NavigationBarPlaceholder(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public NavigationBarPlaceholder(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setOrientation(LinearLayout.VERTICAL);
        TintStatusBar statusBar = new TintStatusBar(getContext());
        addView(statusBar);
        View bottom = new View(getContext());
        addView(bottom, -1, getResources().getDimensionPixelSize(R.dimen.navigation_bar_height));
    }
}
