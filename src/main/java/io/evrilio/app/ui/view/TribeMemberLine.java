/*
 * One row of up to four member cells. render takes the full user list and a start index, fills the
 * cells with users index through index+3, and makes each filled cell open that user's route when
 * tapped.
 */
package io.evrilio.app.ui.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import io.evrilio.app.R;
import io.evrilio.app.entity.User;
import io.evrilio.app.router.Routers;

import java.util.List;

public class TribeMemberLine extends LinearLayout {
  @Bind({R.id.member_line_1, R.id.member_line_2, R.id.member_line_3, R.id.member_line_4}) MemberItem[] memberItems;

  public TribeMemberLine(Context context) {
    super(context);
    init(context);
  }

  private void init(Context context) {
    LayoutInflater.from(context).inflate(R.layout.view_member_line, this);
    ButterKnife.bind(this, this);
  }

  public void render(List<User> datas, int index) {
    for (int i = 0; i < memberItems.length; i++) {
      // Slots past the end of the list become INVISIBLE, not GONE, so a short last row keeps its
      // layout. With 10 users and index 8, slots 0–1 show users 8–9 and slots 2–3 are hidden.
      if ((index + i) < datas.size()) {
        final User user = datas.get(index + i);
        memberItems[i].setVisibility(VISIBLE);
        memberItems[i].render(user);
        memberItems[i].setOnClickListener(new OnClickListener() {
          @Override
          public void onClick(View v) {
            // Each listener captures its own final user, so every cell opens the route for the
            // user it shows.
            Routers.open("user/" + user.getObjectId());
          }
        });
      } else {
        memberItems[i].setVisibility(INVISIBLE);
      }
    }
  }
}
