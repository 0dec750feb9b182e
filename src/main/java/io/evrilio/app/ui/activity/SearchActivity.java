/*
 * Shows the search layout; its intent factory adds no extras or flags.
 */
package io.evrilio.app.ui.activity;

import android.content.Context;
import android.content.Intent;

import io.evrilio.app.R;
import io.evrilio.app.ui.base.BaseActivity;

public class SearchActivity extends BaseActivity {
    @Override
    protected int getLayoutResourceId() {
        return R.layout.activity_search;
    }

    public static Intent getIntentToMe(Context context) {
        Intent intent = new Intent(context, SearchActivity.class);
        return intent;
    }
}
