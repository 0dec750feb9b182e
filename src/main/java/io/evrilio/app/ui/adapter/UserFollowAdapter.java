/*
 * Renders a list of users with a follow button on each row, using the item_user_follow layout.
 * Each row's UserViewSupplier shows the nickname and avatar and styles the button from the user's
 * follow state. Taps on the button go to the UserFollowListener given at construction.
 */
package io.evrilio.app.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;

import com.facebook.drawee.view.SimpleDraweeView;

import io.evrilio.app.R;
import io.evrilio.app.entity.User;
import io.evrilio.app.ui.base.SingleTypeAdapter;
import io.evrilio.app.util.ImageDisplayer;

public class UserFollowAdapter extends SingleTypeAdapter<User> {
    private final UserFollowListener listener;

    public UserFollowAdapter(Activity activity, UserFollowListener listener) {
        super(activity);
        this.listener = listener;
    }

    @Override
    protected ViewSupplier<User> createViewSupplier(int position, ViewGroup parent) {
        return new UserViewSupplier(getActivity());
    }

    /**
     * Not static, so it can reach the enclosing adapter's listener through UserFollowAdapter.this.
     */
    class UserViewSupplier extends ViewSupplier<User> {
        @Bind(R.id.item_user_avatar)
        SimpleDraweeView userAvatar;
        @Bind(R.id.item_user_name)
        TextView usernameText;
        @Bind(R.id.item_user_follow)
        TextView userFollowText;

        public UserViewSupplier(Context context) {
            super(context);
        }

        @Override
        protected int getLayoutResourceId() {
            return R.layout.item_user_follow;
        }

        @Override
        public void render(final int position, final User data) {
            usernameText.setText(data.getNickname());
            ImageDisplayer.display(data.getAvatar(), userAvatar);
            renderUserFollowText(data);
        }

        private void renderUserFollowText(final User user) {
            // A followed user gets the followed text on the unfollow background; any other user
            // gets the follow text on the follow background.
            if (user.isHasFollowed()) {
                userFollowText.setText(R.string.user_followed);
                userFollowText.setBackgroundResource(R.drawable.bg_user_unfollow);
            } else {
                userFollowText.setText(R.string.user_follow);
                userFollowText.setBackgroundResource(R.drawable.bg_user_follow);
            }

            // The click listener is replaced on every render and captures this user, so a tap
            // reports the user last rendered into the row.
            userFollowText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // With a null listener, taps do nothing.
                    if (UserFollowAdapter.this.listener != null) {
                        UserFollowAdapter.this.listener.userFollow(user);
                    }
                }
            });
        }
    }

    /**
     * Called with the tapped user; the adapter does not change the user's follow state itself.
     */
    public interface UserFollowListener {
        void userFollow(User user);
    }
}
