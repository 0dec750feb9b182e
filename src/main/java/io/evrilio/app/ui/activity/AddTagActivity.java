/*
 * Create-flow step for adding tags; its intent carries the already selected tags as a serializable
 * list under "tags".
 */
package io.evrilio.app.ui.activity;

import android.content.Context;
import android.content.Intent;

import io.evrilio.app.R;
import io.evrilio.app.entity.Tag;

import java.util.ArrayList;

public class AddTagActivity extends CreateFlowActivity {

    @Override
    protected int getLayoutResourceId() {
        return R.layout.activity_add_tag;
    }

    public static Intent getIntentToMe(Context context, ArrayList<Tag> selectedTags) {
        Intent intent = new Intent(context, AddTagActivity.class);
        intent.putExtra("tags", selectedTags);
        return intent;
    }
}
