package io.evrilio.app.ui.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;

import io.evrilio.app.R;
import io.evrilio.app.entity.Circle;
import io.evrilio.app.util.ImageDisplayer;
import io.evrilio.app.util.MessageUtil;
import io.evrilio.app.util.ViewUtil;

public class TribeItemSquare extends LinearLayout {
  @Bind(R.id.tribe_title) TextView title;
  @Bind(R.id.tribe_cover) SimpleDraweeView cover;
  @Bind(R.id.tribe_message_count) TextView messageCount;

  public TribeItemSquare(Context context) {
    super(context);
    init(context);
  }

  private void init(Context context) {
    LayoutInflater.from(context).inflate(R.layout.view_tribe_item_square, this);
    ButterKnife.bind(this, this);
  }

  public void render(Circle tribe, boolean isShowMessageCount) {
    title.setText(tribe.getName());
    cover.setBackgroundResource(R.color.transparent);

    if (isShowMessageCount) {
      int newCount = tribe.songCount - MessageUtil.getLastMessageCount(tribe.getObjectId());

      if (newCount > 0) {
        messageCount.setVisibility(VISIBLE);
        if (newCount < 99) {
          messageCount.setText(String.valueOf(newCount));
        } else {
          messageCount.setText(newCount + "+");
        }
      } else {
        messageCount.setVisibility(GONE);
      }
    } else {
      messageCount.setVisibility(GONE);
    }

    ImageDisplayer.display(tribe.getCover(), cover, (int) ViewUtil.dp2px(50.0f));
  }

  public void renderAddIcon() {
    messageCount.setVisibility(GONE);
    cover.setImageResource(R.mipmap.ic_add_circle);
    cover.setBackgroundResource(R.drawable.bg_circle_blue_dashed);
    title.setText("添加圈子");
  }
}
