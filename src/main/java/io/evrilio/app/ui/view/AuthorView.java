/*
 * Displays one author as a clickable row. The constructor inflates the layout and binds the child
 * views. render then fills in the avatar, name and type and attaches the row's click listener. The
 * follow button is shown only when a listener for it is passed, and its background shows whether
 * the author is already followed.
 */
package io.evrilio.app.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;

import io.evrilio.app.R;
import io.evrilio.app.util.ImageDisplayer;

public class AuthorView extends RelativeLayout {
    @Bind(R.id.author_avatar)
    SimpleDraweeView authorAvatar;
    @Bind(R.id.author_name)
    TextView authorName;
    @Bind(R.id.author_type)
    TextView authorType;
    @Bind(R.id.author_follow)
    View followButton;

    private View.OnClickListener itemClickListener;
    private View.OnClickListener followButtonClickListener;

    public static final int STATUS_UNFOLLOW = 1;
    public static final int STATUS_FOLLOWED = 2;
    public static final int STATUS_INVISIBLE = 0;

    public AuthorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_author, this);
        ButterKnife.bind(this, this);
    }

    public void render(String avatar, String name, String type, boolean isFollowed, View.OnClickListener itemClickListener, View.OnClickListener followButtonClickListener) {
        ImageDisplayer.display(avatar, authorAvatar, 120);
        authorName.setText(name);
        authorType.setText(type);
        this.itemClickListener = itemClickListener;
        // Replaces any listener left by an earlier render; when null is passed, the row no longer
        // calls one.
        setOnClickListener(itemClickListener);

        if (followButtonClickListener == null) {
            // INVISIBLE keeps the button's space, so the row's layout does not shift. The other
            // branch sets it back to VISIBLE.
            followButton.setVisibility(INVISIBLE);
        } else {
            followButton.setVisibility(VISIBLE);
            // The field is stored only when the listener is non-null, so after a render with null
            // it still holds the previous listener.
            this.followButtonClickListener = followButtonClickListener;
            followButton.setOnClickListener(followButtonClickListener);
            // Dark grey marks an author who is already followed and blue one who is not. One of
            // the two is set on every visible render, so a reused row shows the current state.
            if (isFollowed) {
                followButton.setBackgroundResource(R.drawable.bg_round_dark_grey);
            } else {
                followButton.setBackgroundResource(R.drawable.bg_round_blue);
            }
        }
    }
}
