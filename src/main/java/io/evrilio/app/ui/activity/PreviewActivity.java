/*
 * Opens the preview screen with the screen kept on; getIntentToMe packs the selected images and
 * the song as extras.
 */
package io.evrilio.app.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.WindowManager;

import io.evrilio.app.R;
import io.evrilio.app.entity.SearchImage;
import io.evrilio.app.entity.Song;

import java.util.ArrayList;

public class PreviewActivity extends CreateMVFlowActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

    }

    public static Intent getIntentToMe(Context context, ArrayList<SearchImage> images, Song song) {
        Intent intent = new Intent(context, PreviewActivity.class);
        // Readers of these extras must use the same keys, "selectedImages" and "song".
        intent.putExtra("selectedImages", images);
        intent.putExtra("song", song);
        return intent;
    }

    @Override
    protected int getLayoutResourceId() {
        return R.layout.activity_preview;
    }
}
