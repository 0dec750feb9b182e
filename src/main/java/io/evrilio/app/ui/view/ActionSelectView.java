/*
 * Builds the content of a dialog that offers actions for one Circle: contributing a song, creating
 * one, or closing. Each click handler first posts a DismissDialogEvent on the default EventBus so
 * a listener can close the hosting dialog. The contribute and create handlers then disable their
 * button for two seconds and start the matching activity for the circle. Contributing also records
 * a tracking event and passes the current user's object id.
 */
package io.evrilio.app.ui.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import io.evrilio.app.App;
import io.evrilio.app.R;
import io.evrilio.app.entity.Circle;
import io.evrilio.app.entity.User;
import io.evrilio.app.ui.activity.ChooseTuneActivity;
import io.evrilio.app.ui.activity.ContributeSongListActivity;
import io.evrilio.app.util.TrackUtil;
import io.evrilio.app.util.ViewUtil;
import io.evrilio.app.util.event.DismissDialogEvent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class ActionSelectView extends FrameLayout {
    @Bind(R.id.dialog_common_title)
    public TextView title;
    private Circle circle;

    private List<ImageView> mPointViews = new ArrayList<ImageView>();
    private HashMap<Integer, Circle[]> cache = new HashMap<Integer, Circle[]>();

    public ActionSelectView(Context context, Circle circle) {
        super(context);
        // Inflation must come before binding, so that the ids the binder looks up already exist as
        // children of this view.
        LayoutInflater.from(context).inflate(R.layout.view_action_select, this);
        ButterKnife.bind(this, this);
        this.circle = circle;
        ButterKnife.bind(this, this);
    }

    @OnClick({R.id.dialog_contribute_button})
    public void onContributeClicked(View v) {
        EventBus.getDefault().post(new DismissDialogEvent());
        ViewUtil.disableFor2Seconds(v);
        TrackUtil.trackEvent("circle_song.submit");
        // The activity is started only when this check passes, and only then is User.currentUser()
        // read for its object id.
        if (App.getInstance().checkUserElseLogin()) {
            getContext().startActivity(ContributeSongListActivity.getIntentToMe(getContext(), circle, User.currentUser().getObjectId()));
        }
    }

    @OnClick({R.id.dialog_create_button})
    public void onCreateClicked(View v) {
        EventBus.getDefault().post(new DismissDialogEvent());
        ViewUtil.disableFor2Seconds(v);
        getContext().startActivity(ChooseTuneActivity.getIntentToMe(getContext(), circle));
    }

    @OnClick({R.id.dialog_common_close})
    public void onCloseClicked(View v) {
        EventBus.getDefault().post(new DismissDialogEvent());
    }
}
