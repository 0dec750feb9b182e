/*
 * Create-flow step for picking a tune, with three entry points: no context, an event id, or a
 * circle.
 */
package io.evrilio.app.ui.activity;

import android.content.Context;
import android.content.Intent;

import io.evrilio.app.R;
import io.evrilio.app.entity.Circle;

public class ChooseTuneActivity extends CreateFlowActivity {

    @Override
    protected int getLayoutResourceId() {
        return R.layout.activity_choose_tune;
    }

    public static Intent getIntentToMe(Context context) {
        return new Intent(context, ChooseTuneActivity.class);
    }

    /**
     * The event id is stored under "eventId" so the chosen tune can be tied to that event.
     */
    public static Intent getIntentToMe(Context context, String eventId) {
        Intent intent = new Intent(context, ChooseTuneActivity.class);
        intent.putExtra("eventId", eventId);
        return intent;
    }

    public static Intent getIntentToMe(Context context, Circle circle) {
        Intent intent = new Intent(context, ChooseTuneActivity.class);
        intent.putExtra("circle", circle);
        return intent;
    }
}
