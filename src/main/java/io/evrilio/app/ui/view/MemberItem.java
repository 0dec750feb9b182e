/*
 * Row showing a group member's avatar, nickname and role badge. The constructor inflates
 * view_member_item into this layout and binds its children. render fills them from a User,
 * choosing the badge text and colors by role. The only constructor takes an AttributeSet.
 */
package io.evrilio.app.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;

import io.evrilio.app.R;
import io.evrilio.app.entity.User;
import io.evrilio.app.util.ImageDisplayer;
import io.evrilio.app.util.ViewUtil;

public class MemberItem extends LinearLayout {
    @Bind(R.id.user_avatar)
    SimpleDraweeView avatar;
    @Bind(R.id.user_title)
    TextView userTitle;
    @Bind(R.id.user_name)
    TextView userName;

    public MemberItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.view_member_item, this);
        ButterKnife.bind(this, this);
    }

    public void render(User member) {
        // The avatar size is 50 dp converted to pixels for the current screen density.
        ImageDisplayer.display(member.getAvatar(), avatar, (int) ViewUtil.dp2px(50));
        userName.setText(member.getNickname());

        // role: 1 = circle owner, 2 = admin, 3 = normal member
        switch (member.getRole()) {
            case 1:
                userTitle.setVisibility(VISIBLE);
                userTitle.setText(R.string.circle_owner);
                userTitle.setBackgroundResource(R.drawable.bg_round_blue);
                userTitle.setTextColor(getResources().getColor(R.color.white));
                break;
            case 2:
                userTitle.setVisibility(VISIBLE);
                userTitle.setText(R.string.admin);
                userTitle.setBackgroundResource(R.drawable.bg_round_border_blue_solid);
                userTitle.setTextColor(getResources().getColor(R.color.blue));
                break;
            // Owners and admins get a visible badge. Other roles, including unknown values, hide
            // it with INVISIBLE, so the row keeps the badge's space.
            case 3:
                userTitle.setVisibility(INVISIBLE);
                break;
            default:
                userTitle.setVisibility(INVISIBLE);
                break;
        }
    }
}
