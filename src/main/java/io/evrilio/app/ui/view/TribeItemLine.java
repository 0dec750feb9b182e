/*
 * A list row for one circle, showing its name, cover image, song and member counts, intro and a
 * button that joins or quits it. render stores the Circle and fills the views. The click handler
 * then reads that stored Circle's membership flag to choose between the quit and join service
 * calls. On success it flips the flag, restyles the button and posts a RefreshCircleEvent on the
 * default EventBus. render must therefore run before the button is tapped.
 */
package io.evrilio.app.ui.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.facebook.drawee.view.SimpleDraweeView;

import io.evrilio.app.App;
import io.evrilio.app.R;
import io.evrilio.app.entity.Circle;
import io.evrilio.app.network.ApiCallback;
import io.evrilio.app.network.ApiResponse;
import io.evrilio.app.network.NetworkMgr;
import io.evrilio.app.network.model.ErrorResponse;
import io.evrilio.app.util.ImageDisplayer;
import io.evrilio.app.util.MessageUtil;
import io.evrilio.app.util.TrackUtil;
import io.evrilio.app.util.ViewUtil;
import io.evrilio.app.util.event.RefreshCircleEvent;

import java.text.DecimalFormat;

import org.greenrobot.eventbus.EventBus;

public class TribeItemLine extends LinearLayout {
  @Bind(R.id.tribe_title) TextView title;
  @Bind(R.id.tribe_cover) SimpleDraweeView cover;
  @Bind(R.id.tribe_song_count) TextView songCount;
  @Bind(R.id.tribe_user_count) TextView userCount;
  @Bind(R.id.tribe_add_text) TextView addCircle;
  @Bind(R.id.tribe_info) TextView tribeInfo;
  /**
   * Gives large counts one decimal place; for example 12345 / 10000.0 = 1.2345 is formatted as 1.2
   * before the suffix is added.
   */
  DecimalFormat format = new DecimalFormat("0.0");
  /**
   * Set by render and read by the click handler and both network callbacks; it is null until
   * render runs.
   */
  private Circle circle;

  public TribeItemLine(Context context) {
    super(context);
    init(context);
  }


  private void init(Context context) {
    LayoutInflater.from(context).inflate(R.layout.view_tribe_item_line, this);
    // Binding comes after inflation so that the @Bind fields resolve to the freshly inflated
    // children.
    ButterKnife.bind(this, this);
  }

  public void render(Circle tribe) {
    this.circle = tribe;
    title.setText(tribe.getName());
    // Counts up to 9999 are shown as they are. Larger ones are divided by 10000 and suffixed with
    // w, so 25600 shows as 2.6w.
    if (tribe.getSongCount() <= 9999) {
      songCount.setText(String.valueOf(tribe.getSongCount()));
    } else {
      songCount.setText(format.format(tribe.getSongCount() / 10000.0) + "w");
    }

    if (tribe.getMemberCount() <= 9999) {
      userCount.setText(String.valueOf(tribe.getMemberCount()));
    } else {
      userCount.setText(format.format(tribe.getMemberCount() / 10000.0) + "w");
    }
    // The size passed along with the cover is 50dp converted to pixels.
    ImageDisplayer.display(tribe.getCover(), cover, (int) ViewUtil.dp2px(50.0f));

    if (circle.isMember()) {
      updateAddButtonStyle(true);
    } else {
      updateAddButtonStyle(false);
    }

    tribeInfo.setText(tribe.getIntro());
  }

  @OnClick(R.id.tribe_add_text)
  public void onAddCircleClicked(View v) {
    ViewUtil.disableFor1Second(v);

    TrackUtil.trackEvent("explore_circle.hot_join.click");

    // Nothing further happens unless checkUserElseLogin returns true; after a login the tap is not
    // replayed.
    if (App.getInstance().checkUserElseLogin()) {
      // The choice uses the cached flag on the stored Circle. The success callbacks below keep
      // that flag in step with the server.
      if (circle.isMember()) {
        NetworkMgr.getCircleService().quit(circle.getObjectId()).enqueue(new ApiCallback<Void[]>() {
          @Override
          public void onSuccess(@NonNull ApiResponse<Void[]> response) {
            // The flag and button change only after the server confirms, so a failed request
            // leaves both the model and the button as they were.
            circle.setMember(false);
            updateAddButtonStyle(false);

            EventBus.getDefault().post(new RefreshCircleEvent());
          }

          @Override
          public void onError(@NonNull ErrorResponse reason) {
            super.onError(reason);
            // Prefers the server's error text; a null or empty message falls back to a fixed
            // string.
            if (!TextUtils.isEmpty(reason.getErrorMessage())) {
              Toast.makeText(getContext(), reason.getErrorMessage(), Toast.LENGTH_SHORT).show();
            } else {
              Toast.makeText(getContext(), "退出圈子失败", Toast.LENGTH_SHORT).show();
            }
          }
        });

      } else {
        NetworkMgr.getCircleService().join(circle.getObjectId()).enqueue(new ApiCallback<Void[]>() {
          @Override
          public void onSuccess(@NonNull ApiResponse<Void[]> response) {
            circle.setMember(true);
            // On joining, the circle's current song count is saved against its id through
            // MessageUtil before the button is restyled.
            MessageUtil.saveMessageCount(circle.getObjectId(), circle.getSongCount());
            updateAddButtonStyle(true);

            EventBus.getDefault().post(new RefreshCircleEvent());
          }

          @Override
          public void onError(@NonNull ErrorResponse reason) {
            super.onError(reason);
            if (!TextUtils.isEmpty(reason.getErrorMessage())) {
              Toast.makeText(getContext(), reason.getErrorMessage(), Toast.LENGTH_SHORT).show();
            } else {
              Toast.makeText(getContext(), "加入圈子失败", Toast.LENGTH_SHORT).show();
            }
          }
        });
      }
    }
  }

  private void updateAddButtonStyle(boolean isMember) {
    if (isMember) {
      addCircle.setText("取消");
      addCircle.setBackgroundResource(R.drawable.bg_round_gray);
      addCircle.setTextColor(getResources().getColor(R.color.white));
      addCircle.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.mipmap.icon_plus),
          null, null, null);
    } else {
      addCircle.setText("加入");
      addCircle.setBackgroundResource(R.drawable.bg_round_blue);
      addCircle.setTextColor(getResources().getColor(R.color.white));
      addCircle.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.mipmap.icon_plus),
          null, null, null);
    }
  }
}
