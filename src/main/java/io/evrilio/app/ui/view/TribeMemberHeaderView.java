/*
 * A header for a circle's member screen, showing its name, member count and a push-notification
 * switch. render fills the texts. It hides the notification row when no user is logged in or the
 * user is not a member. It then sets the switch from the circle and sends each later toggle to the
 * circle service's needPush call with that circle's id.
 */
package io.evrilio.app.ui.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.kyleduo.switchbutton.SwitchButton;

import io.evrilio.app.R;
import io.evrilio.app.entity.Circle;
import io.evrilio.app.entity.User;
import io.evrilio.app.network.ApiCallback;
import io.evrilio.app.network.ApiResponse;
import io.evrilio.app.network.NetworkMgr;
import io.evrilio.app.network.model.ErrorResponse;

public class TribeMemberHeaderView extends LinearLayout {
  @Bind(R.id.tribe_title) TextView title;
  @Bind(R.id.tribe_member_count) TextView memberCount;

  @Bind(R.id.tribe_notification_checkbox) SwitchButton notificationCheckbox;
  @Bind(R.id.notification_container) View notificationContainer;

  public TribeMemberHeaderView(Context context) {
    super(context);
    init(context);
  }

  private void init(Context context) {
    LayoutInflater.from(context).inflate(R.layout.view_tribe_member_header, this);
    ButterKnife.bind(this, this);
  }

  public void render(final Circle circle) {
    title.setText(circle.getName());
    // Shows the count followed by a fixed suffix, so 42 becomes 42人.
    memberCount.setText(String.format("%d人", circle.getMemberCount()));

    if (User.currentUser() == null || !circle.isMember()) {
      notificationContainer.setVisibility(GONE);
    }

    // On the first render no listener is attached yet, so applying the stored state sends no
    // request.
    notificationCheckbox.setChecked(circle.isNeedPush());
    notificationCheckbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // The callback adds nothing to ApiCallback's own handling, and the switch is not reverted
        // when the call fails.
        NetworkMgr.getCircleService().needPush(circle.getObjectId(), isChecked).enqueue(new ApiCallback<Void[]>() {
          @Override
          public void onSuccess(@NonNull ApiResponse<Void[]> response) {
            super.onSuccess(response);
          }

          @Override
          public void onError(@NonNull ErrorResponse reason) {
            super.onError(reason);
          }
        });
      }
    });
  }
}
