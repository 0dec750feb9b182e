package io.evrilio.app.ui.activity;

import android.content.Context;
import android.content.Intent;

import io.evrilio.app.R;

/**
 * MV影像编辑页，承载 MVImageManangerFragment。
 */
public class MVImageManangerActiviuty extends CreateMVFlowActivity {

    public static Intent getIntentToMe(Context context) {
        return new Intent(context, MVImageManangerActiviuty.class);
    }

    @Override
    protected int getLayoutResourceId() {
        return R.layout.activity_mv_image_manager;
    }

    /**
     * The picker views start the image pickers from this activity, so their results are passed on
     * to the fragment.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        getSupportFragmentManager().findFragmentById(R.id.mv_image_manager_fragment)
                .onActivityResult(requestCode, resultCode, data);
    }
}
