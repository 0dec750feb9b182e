package io.evrilio.app.ui.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.util.AttributeSet;

import io.evrilio.app.R;

public class HomeTabView extends TwinTabView {

    public HomeTabView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Builds a new array on every call, reading the string resources at call time; never null.
     */
    @NonNull
    @Override
    protected String[] getItems() {
        return new String[]{
                getResources().getString(R.string.recommend),
                getResources().getString(R.string.newest)
        };
    }
}
