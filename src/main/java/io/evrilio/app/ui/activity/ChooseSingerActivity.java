/*
 * Create-flow step for picking a singer, shown with the activity_choose_singer layout.
 */
package io.evrilio.app.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import io.evrilio.app.R;
import io.evrilio.app.entity.Tune;

public class ChooseSingerActivity extends CreateFlowActivity {

    /**
     * Passes the chosen tune and optional event id onward.
     */
    public static Intent getIntentToMe(Context ctx, Tune tune, String eventId) {
        Intent intent = new Intent(ctx, ChooseSingerActivity.class);
        intent.putExtra("paramTune", tune);
        intent.putExtra("eventId", eventId);
        return intent;
    }

    /**
     * Forwards a whole bundle so extras from an earlier step travel along unchanged.
     */
    public static Intent getIntentToMe(Context ctx, Bundle bundle) {
        Intent intent = new Intent(ctx, ChooseSingerActivity.class);
        intent.putExtras(bundle);
        return intent;
    }
    @Override
    protected int getLayoutResourceId() {
        return R.layout.activity_choose_singer;
    }
}
