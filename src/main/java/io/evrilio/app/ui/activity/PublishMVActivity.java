package io.evrilio.app.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import io.evrilio.app.R;

/**
 * 发布或编辑MV，承载 PublishMVFragment。The caller's bundle becomes the extras.
 */
public class PublishMVActivity extends CreateMVFlowActivity {

    public static Intent getIntentToMe(Context context, Bundle extras) {
        Intent intent = new Intent(context, PublishMVActivity.class);
        intent.putExtras(extras);
        return intent;
    }

    @Override
    protected int getLayoutResourceId() {
        return R.layout.activity_publish_mv;
    }

    /**
     * The fragment starts the cover crop from this activity, so the crop result is passed on.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        getSupportFragmentManager().findFragmentById(R.id.publish_mv_fragment)
                .onActivityResult(requestCode, resultCode, data);
    }
}
