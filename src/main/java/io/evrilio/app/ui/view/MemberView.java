/*
 * Member badge that shows an avatar and nickname from a User. Unlike MemberItem, it inflates
 * nothing itself and binds to the children declared inside it in XML.
 */
package io.evrilio.app.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;

import io.evrilio.app.R;
import io.evrilio.app.entity.User;
import io.evrilio.app.util.ImageDisplayer;
import io.evrilio.app.util.ViewUtil;

public class MemberView extends LinearLayout {
    @Bind(R.id.user_avatar)
    SimpleDraweeView avatar;
    @Bind(R.id.user_name)
    TextView name;
    @Bind(R.id.user_title)
    TextView title;

    public MemberView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Binding waits until the XML children have been added, and the fields are null before then,
     * so render must not be called earlier. The title view is bound, but render leaves it
     * untouched.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        init();
    }

    private void init() {
        ButterKnife.bind(this, this);
    }

    public void render(User user) {
        name.setText(user.getNickname());
        ImageDisplayer.display(user.getAvatar(), avatar, (int) ViewUtil.dp2px(50));
    }
}
