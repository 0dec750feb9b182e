/*
 * Shows the online image search layout. Callers pass a SelectMode, stored as the paramSelectMode
 * extra; PreviewSongActivity passes SINGLE and reads selectedImages from the result.
 */
package io.evrilio.app.ui.activity;

import android.content.Context;
import android.content.Intent;

import io.evrilio.app.R;
import io.evrilio.app.ui.base.BaseActivity;
import io.evrilio.app.ui.fragment.SearchOnlineFragment;

public class SearchOnlineActivity extends BaseActivity {

    public static Intent getIntentToMe(Context context, SearchOnlineFragment.SelectMode mode) {
        Intent intent = new Intent(context, SearchOnlineActivity.class);
        intent.putExtra("paramSelectMode", mode);
        return intent;
    }

    @Override
    protected int getLayoutResourceId() {
        return R.layout.activity_search_online;
    }
}
