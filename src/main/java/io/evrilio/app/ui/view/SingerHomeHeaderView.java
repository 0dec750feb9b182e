/*
 * Header for a singer's home page that inflates its layout, binds its views, and fills them from a
 * Singer in render. The avatar is shown twice: once as is, and once through a blur postprocessor
 * as the background. The intro line hides when empty, and the song count is drawn as a two-colour
 * span. getTabView exposes the bound tab bar to callers.
 */
package io.evrilio.app.ui.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.facebook.common.references.CloseableReference;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.bitmaps.PlatformBitmapFactory;
import com.facebook.imagepipeline.request.BasePostprocessor;
import com.facebook.imagepipeline.request.Postprocessor;

import io.evrilio.app.R;
import io.evrilio.app.entity.Singer;
import io.evrilio.app.util.BitmapUtil;
import io.evrilio.app.util.ImageDisplayer;

public class SingerHomeHeaderView extends RelativeLayout {
    @Bind(R.id.singer_home_header_avatar_view)
    SimpleDraweeView avatarView;
    @Bind(R.id.singer_home_header_bg_view)
    SimpleDraweeView bgView;
    @Bind(R.id.singer_home_header_nickname_view)
    TextView nicknameView;
    @Bind(R.id.singer_home_header_signature_view)
    TextView signatureView;
    @Bind(R.id.singer_home_show_count_view)
    TextView showCountView;
    @Bind(R.id.singer_home_header_tab_view)
    SingerTabView tabView;

    public SingerHomeHeaderView(Context context) {
        super(context);
        init();
    }

    public SingerHomeHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SingerHomeHeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.header_singer_home, this);
        // Must follow the inflate, since the bound ids exist only once the layout has been added
        // to this view.
        ButterKnife.bind(this);
    }

    public void render(Singer singer) {
        ImageDisplayer.display(singer.getAvatar(), avatarView);
        ImageDisplayer.display(singer.getAvatar(), bgView, getPostprocessor());

        nicknameView.setText(singer.getName());

        signatureView.setText(singer.getIntro());
        // Hides the line for null or empty intros so it takes no space, and shows it otherwise,
        // undoing an earlier hide if render runs again.
        if (TextUtils.isEmpty(singer.getIntro())) {
            signatureView.setVisibility(GONE);
        } else {
            signatureView.setVisibility(VISIBLE);
        }

        String showCount = String.valueOf(singer.getSongCount());
        String value = getContext().getString(R.string.format_song_count_suffix, showCount);
        SpannableString ss = new SpannableString(value);
        // The count fills the first showCount.length() characters in white, and the second span
        // starts one character later and runs to the end. For a count of 12, white covers indices
        // 0 to 2 and the second colour starts at 3, leaving index 2 uncoloured. This relies on the
        // formatted string starting with the count followed by one separating character.
        ss.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.white)), 0,
                showCount.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ss.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.transparentWhite)),
                showCount.length() + 1, value.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        showCountView.setText(ss);
    }

    public SingerTabView getTabView() {
        return tabView;
    }

    private Postprocessor getPostprocessor() {
        Postprocessor postprocessor = new BasePostprocessor() {
            @Override
            public String getName() {
                return "blurPostprocessor";
            }

            @Override
            public CloseableReference<Bitmap> process(Bitmap sourceBitmap, PlatformBitmapFactory bitmapFactory) {
                CloseableReference<Bitmap> bitmapRef = null;
                try {
                    // The blurred result is copied pixel by pixel, 66 by 66, into a bitmap
                    // allocated by the pipeline's factory, so the pipeline receives a bitmap it
                    // manages.
                    Bitmap blurBitmap = BitmapUtil.blur(getContext(), sourceBitmap, 66, 66, 14);
                    if (blurBitmap != null) {
                        bitmapRef = bitmapFactory.createBitmap(66, 66);
                        int[] newPixels = new int[66 * 66];
                        blurBitmap.getPixels(newPixels, 0, 66, 0, 0, 66, 66);
                        bitmapRef.get().setPixels(newPixels, 0, 66, 0, 0, 66, 66);
                    } else {
                        // When blur returns null, the default background resource is copied in at
                        // its own size instead.
                        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.img_user_defalut_bg);
                        bitmapRef = bitmapFactory.createBitmap(bitmap.getWidth(), bitmap.getHeight());
                        int[] newPixels = new int[bitmap.getWidth() * bitmap.getHeight()];
                        bitmap.getPixels(newPixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
                        bitmapRef.get().setPixels(newPixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
                    }
                    // The caller gets its own clone while the finally block closes this method's
                    // reference, so the bitmap lives on only through the returned handle.
                    return CloseableReference.cloneOrNull(bitmapRef);
                } finally {
                    CloseableReference.closeSafely(bitmapRef);
                }
            }
        };

        return postprocessor;
    }
}
