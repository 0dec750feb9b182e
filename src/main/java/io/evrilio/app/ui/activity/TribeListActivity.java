package io.evrilio.app.ui.activity;

import io.evrilio.app.R;
import io.evrilio.app.ui.base.BaseActivity;

/**
 * The hot circles of TribeListFragment, without the header of the user's own circles.
 */
public class TribeListActivity extends BaseActivity {
    @Override
    protected int getLayoutResourceId() {
        return R.layout.activity_tribe_list;
    }
}
