/*
 * Hosts the lyrics-editing fragment declared in its layout and keeps the screen on while open. It
 * enables KeyboardUtil on the fragment's view and hands back presses entirely to that fragment.
 */
package io.evrilio.app.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.WindowManager;

import io.evrilio.app.R;
import io.evrilio.app.ui.fragment.ModifyLyricsFragment;
import io.evrilio.app.util.KeyboardUtil;

public class ModifyLyricsActivity extends CreateFlowActivity {

    private ModifyLyricsFragment fragment;


    @Override
    protected int getLayoutResourceId() {
        return R.layout.activity_modify_lyrics;
    }

    public static Intent getIntentToMe(Context context, Bundle bundle) {
        Intent intent = new Intent(context, ModifyLyricsActivity.class);
        intent.putExtras(bundle);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // The fragment is looked up from the layout by id, and onBackPressed relies on it being
        // found here.
        fragment = (ModifyLyricsFragment) getSupportFragmentManager().findFragmentById(R.id.modify_lyrics_fragment);

        new KeyboardUtil(this, findViewById(R.id.modify_lyrics_fragment)).enable();
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed is never called, so closing this screen is left to the fragment.
        fragment.onBackPressed();
    }
}
