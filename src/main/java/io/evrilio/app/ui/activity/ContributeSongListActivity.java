/*
 * Screen listing songs for contribution to a circle; the circle id, the circle itself and the user
 * id are passed as extras.
 */
package io.evrilio.app.ui.activity;

import android.content.Context;
import android.content.Intent;

import io.evrilio.app.R;
import io.evrilio.app.entity.Circle;
import io.evrilio.app.ui.base.BaseActivity;

public class ContributeSongListActivity extends BaseActivity {
    public static Intent getIntentToMe(Context context, Circle circcle, String userId) {
        Intent intent = new Intent(context, ContributeSongListActivity.class);
        // The circle must be non-null because its id is read here.
        intent.putExtra("circleId", circcle.getObjectId());
        intent.putExtra("circle", circcle);
        intent.putExtra("userId", userId);
        return intent;
    }

    @Override
    protected int getLayoutResourceId() {
        return R.layout.activity_contribute_song_list;
    }
}
