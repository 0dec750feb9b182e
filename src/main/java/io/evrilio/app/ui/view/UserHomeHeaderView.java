/*
 * Shows a user profile header with avatar, blurred background, nickname, follow counts, song
 * count, draft count and gender icon. The songs and drafts count labels act as a two-tab switch.
 * isDraftSelected records the active one, and updateTabs colours it white and the other
 * half-white. Click handlers report a change of tab to a UserHeadViewListener. initStatus supplies
 * that listener and hides the drafts tab and its divider for profiles other than the viewer's own.
 * The draft count is read from a SongRepository during construction and can be replaced later
 * through setDraftCount.
 */
package io.evrilio.app.ui.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.BindColor;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.facebook.common.references.CloseableReference;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.bitmaps.PlatformBitmapFactory;
import com.facebook.imagepipeline.request.BasePostprocessor;
import com.facebook.imagepipeline.request.Postprocessor;

import io.evrilio.app.R;
import io.evrilio.app.entity.User;
import io.evrilio.app.entity.repository.SongRepository;
import io.evrilio.app.util.BitmapUtil;
import io.evrilio.app.util.ImageDisplayer;

public class UserHomeHeaderView extends RelativeLayout {

    @Bind(R.id.user_home_header_bg_view)
    SimpleDraweeView bgView;

    @Bind(R.id.user_home_header_avatar_view)
    SimpleDraweeView avatarView;

    @Bind(R.id.user_home_header_nickname_view)
    TextView nicknameView;

    @Bind(R.id.user_home_header_signature_view)
    TextView signatureView;

    @Bind(R.id.user_following_text)
    TextView followeeTextVIew;

    @Bind(R.id.user_followee_text)
    TextView followerTextView;

    @Bind(R.id.user_songs_count)
    TextView songsCountText;

    @Bind(R.id.user_draft_count)
    TextView draftCountText;

    @Bind(R.id.user_home_header_gender_icon)
    ImageView genderIcon;

    @Bind(R.id.user_tab_line)
    View tabLine;

    /**
     * Null until initStatus runs; every use checks for null first.
     */
    private UserHeadViewListener listener;
    /**
     * Starts false because init calls updateTabs(false).
     */
    private boolean isDraftSelected;

    /**
     * The binder fills these before init calls updateTabs. If bind were skipped they would stay 0,
     * a fully transparent colour.
     */
    @BindColor(R.color.colorWhite50)
    int grayColor;
    @BindColor(R.color.white)
    int whiteColor;

    private SongRepository songRepository;

    public UserHomeHeaderView(Context context) {
        super(context);
        init();
    }

    public UserHomeHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public UserHomeHeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * isSelf true shows the drafts tab and its divider. GONE removes them from layout entirely,
     * not just from view.
     */
    public void initStatus(UserHeadViewListener listener, boolean isSelf) {

        this.listener = listener;
        if (isSelf) {
            tabLine.setVisibility(View.VISIBLE);
            draftCountText.setVisibility(View.VISIBLE);
        } else {
            tabLine.setVisibility(View.GONE);
            draftCountText.setVisibility(View.GONE);
        }
    }

    /**
     * The order matters: inflate, then bind, then updateTabs, which needs the bound views and
     * colours. A failure reading the draft count is only printed, and the label keeps its layout
     * text.
     */
    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.header_user_home, this);
        ButterKnife.bind(this);
        songRepository = new SongRepository(getContext());
        updateTabs(false);
        try {
            // The long count is narrowed to int, which keeps only its low 32 bits.
            setDraftCount((int) songRepository.getDraftCount());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sets state and colours without notifying the listener, so a host can sync the tabs quietly.
     */
    public void updateTabs(boolean isDraftSelected) {
        this.isDraftSelected = isDraftSelected;
        if (isDraftSelected) {
            songsCountText.setTextColor(grayColor);
            draftCountText.setTextColor(whiteColor);
        } else {
            songsCountText.setTextColor(whiteColor);
            draftCountText.setTextColor(grayColor);
        }
    }
    @OnClick(R.id.user_songs_count)
    protected void songsTabClicked() {
        // A tap on the already-selected tab does nothing, so the listener only hears actual
        // changes.
        if (this.isDraftSelected) {
            updateTabs(false);
            if (listener != null) {
                listener.selectDraft(false);
            }
        }
    }

    @OnClick(R.id.user_draft_count)
    protected void draftTabClicked() {
        // Mirrors songsTabClicked: only the switch from songs to drafts updates the tabs and
        // reports true.
        if (!this.isDraftSelected) {
            updateTabs(true);
            if (listener != null) {
                listener.selectDraft(true);
            }
        }
    }


    public void render(final User user) {
        // user and its avatar must be non-null; the avatar URL is dereferenced here and again
        // below.
        ImageDisplayer.display(user.getAvatar().getUrl(), avatarView);
        avatarView.setImageURI(Uri.parse(user.getAvatar().getUrl()));
        // The background is given the avatar object rather than its URL, together with the blur
        // postprocessor.
        ImageDisplayer.display(user.getAvatar(), bgView, getPostprocessor());
        nicknameView.setText(user.getNickname());
        followeeTextVIew.setText(getResources().getString(R.string.format_user_followee, user.getFolloweeCount()));
        followerTextView.setText(getResources().getString(R.string.format_user_follower, user.getFollowerCount()));
        songsCountText.setText(getResources().getString(R.string.user_songs_count, user.getSongCount()));
        // A gender of 1 selects the male icon; any other value, including 0, selects the female
        // one.
        genderIcon.setImageResource(user.getGender() == 1 ? R.mipmap.ic_login_gender_male_selected :
                R.mipmap.ic_login_gender_female_selected);

        // The listeners are replaced on each render and capture this user. With a zero count the
        // tap does nothing.
        followeeTextVIew.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null && user.getFolloweeCount() > 0) {
                    // false asks for the users this user follows; the follower listener below
                    // passes true.
                    listener.viewFollowUsers(user, false);
                }
            }
        });

        followerTextView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null && user.getFollowerCount() > 0) {
                    listener.viewFollowUsers(user, true);
                }
            }
        });


    }


    public void setDraftCount(int count) {
        // The count is inserted into the user_draft_count format. The tab's colour is left
        // unchanged.
        draftCountText.setText(getResources().getString(R.string.user_draft_count, count));
    }


    /**
     * Builds a new postprocessor on each call. Fresco runs it on the decoded avatar to produce the
     * blurred background.
     */
    private Postprocessor getPostprocessor() {
        Postprocessor postprocessor = new BasePostprocessor() {
            @Override
            public String getName() {
                return "blurPostprocessor";
            }

            @Override
            public CloseableReference<Bitmap> process(final Bitmap sourceBitmap, final PlatformBitmapFactory bitmapFactory) {

                CloseableReference<Bitmap> bitmapRef = null;
                try {
                    // A null result means blurring failed and leads to the bundled default
                    // background below.
                    Bitmap blurredBitmap = BitmapUtil.blur(getContext(), sourceBitmap, 66, 66, 14);

                    if (blurredBitmap != null) {
                        bitmapRef = bitmapFactory.createBitmap(66, 66);

                        // 66 × 66 = 4356 ARGB ints, one per pixel, stride 66.
                        int[] pixels = new int[66 * 66];
                        blurredBitmap.getPixels(pixels, 0, 66, 0, 0, 66, 66);
                        bitmapRef.get().setPixels(pixels, 0, 66, 0, 0, 66, 66);

                        // The caller receives a clone; the finally block closes the local
                        // reference, so one reference leaves.
                        return CloseableReference.cloneOrNull(bitmapRef);
                    }

                    // Blurring failed: use the default background instead
                    Bitmap bmp = BitmapFactory.decodeResource(getResources(), R.mipmap.img_user_defalut_bg);

                    bitmapRef = bitmapFactory.createBitmap(bmp.getWidth(), bmp.getHeight());

                    int[] pixels = new int[bmp.getWidth() * bmp.getHeight()];
                    bmp.getPixels(pixels, 0, bmp.getWidth(), 0, 0, bmp.getWidth(), bmp.getHeight());
                    bitmapRef.get().setPixels(pixels, 0, bmp.getWidth(), 0, 0, bmp.getWidth(), bmp.getHeight());

                    return CloseableReference.cloneOrNull(bitmapRef);
                } finally {
                    // Runs on every path, including exceptions, and accepts a null reference.
                    CloseableReference.closeSafely(bitmapRef);
                }
            }
        };
        return postprocessor;
    }


    /**
     * Implemented by the screen hosting this header. selectDraft is called only when the tab
     * actually changes, and viewFollowUsers only for a non-zero count.
     */
    public interface UserHeadViewListener {
        public void selectDraft(boolean isDraftSelected);

        public void viewFollowUsers(User user, boolean isFollower);

    }
}
