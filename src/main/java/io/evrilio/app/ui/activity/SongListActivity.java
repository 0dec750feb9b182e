/*
 * Screen whose layout is activity_song_list. Its two static factories build its launch intents.
 * Both put the int type under "paramType", and only the first also puts a song id under "songId".
 */
package io.evrilio.app.ui.activity;

import android.content.Context;
import android.content.Intent;

import io.evrilio.app.R;
import io.evrilio.app.ui.base.BaseActivity;

public class SongListActivity extends BaseActivity
{
    @Override
    protected int getLayoutResourceId()
    {
        return R.layout.activity_song_list;
    }

    public static Intent getIntentToMe(Context context, String songId, int type)
    {
        Intent intent = new Intent(context, SongListActivity.class);
        intent.putExtra("songId", songId);
        intent.putExtra("paramType", type);
        return intent;
    }

    public static Intent getIntentToMe(Context context, int type)
    {
        Intent intent = new Intent(context, SongListActivity.class);
        intent.putExtra("paramType", type);
        return intent;
    }
}
