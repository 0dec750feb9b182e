/*
 * Twin tab bar for the singer page that supplies its two labels from string resources, hot first
 * and newest second.
 */
package io.evrilio.app.ui.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.util.AttributeSet;

import io.evrilio.app.R;

public class SingerTabView extends TwinTabView {
    public SingerTabView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @NonNull
    @Override
    protected String[] getItems() {
        return new String[]{getResources().getString(R.string.hot),
                getResources().getString(R.string.newest)};
    }
}
