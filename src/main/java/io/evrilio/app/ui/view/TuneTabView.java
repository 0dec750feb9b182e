/*
 * Defines a TwinTabView whose two tabs are labelled with the hot and newest strings.
 */
package io.evrilio.app.ui.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.util.AttributeSet;

import io.evrilio.app.R;

public class TuneTabView extends TwinTabView {
    public TuneTabView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    @NonNull
    protected String[] getItems() {
        // Returns a new array on each call. TwinTabView.init uses it to label both this strip and
        // its twin.
        return new String[]{getResources().getString(R.string.hot),
                getResources().getString(R.string.newest)};
    }
}
