/*
 * Base for create-flow screens that registers each live instance in one static list, so any step
 * can close the whole flow.
 */
package io.evrilio.app.ui.activity;

import android.app.Activity;
import android.os.Bundle;

import io.evrilio.app.ui.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public abstract class CreateFlowActivity extends BaseActivity {

    /**
     * Static, so a single list is shared by every subclass; entries are added in onCreate and
     * removed in onDestroy.
     */
    private static List<Activity> createInstances;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (createInstances == null) {

            createInstances = new ArrayList<>();
        }
        createInstances.add(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        createInstances.remove(this);
    }

    /*
    Clear current create flow
     */
    public void clearFlow() {
        for (Activity activity : createInstances) {
            activity.finish();
        }
    }
}
