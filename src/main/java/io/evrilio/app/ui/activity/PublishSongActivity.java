/*
 * Opens the publish-song layout; getIntentToMe copies the given bundle's entries into the intent
 * as extras.
 */
package io.evrilio.app.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import io.evrilio.app.R;

public class PublishSongActivity extends CreateFlowActivity {


    @Override
    protected int getLayoutResourceId() {
        return R.layout.activity_publish_song;
    }

    public static Intent getIntentToMe(Context context, Bundle bundle) {
        Intent intent = new Intent(context, PublishSongActivity.class);
        intent.putExtras(bundle);
        return intent;
    }
}
