/*
 * Defines a header layout that inflates its own content, binds its children and fills them from a
 * Tune. The cover image goes to the avatar as is and to the background through a blur
 * postprocessor. The name, an intro line built from the original singer, and a two-colour song
 * count go to the text views. Callers reach the embedded tab strip through getTabView. The blur
 * runs inside Fresco's pipeline: a 66 by 66 blurred copy, or a bundled default image if blurring
 * returns null, is copied into a bitmap the pipeline allocates.
 */
package io.evrilio.app.ui.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.Spannable;
import android.text.SpannableString;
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
import io.evrilio.app.entity.Tune;
import io.evrilio.app.util.BitmapUtil;
import io.evrilio.app.util.ImageDisplayer;

public class TuneHomeHeaderView extends RelativeLayout {

    @Bind(R.id.tune_home_header_bg_view)
    SimpleDraweeView bgView;

    @Bind(R.id.tune_home_header_avatar_view)
    SimpleDraweeView avatarView;

    @Bind(R.id.tune_home_header_nickname_view)
    TextView nicknameView;

    @Bind(R.id.tune_home_header_signature_view)
    TextView signatureView;

    @Bind(R.id.tune_home_show_count_view)
    TextView showCountView;

    @Bind(R.id.tune_home_header_tab_view)
    TuneTabView tabView;


    public TuneHomeHeaderView(Context context) {
        super(context);
        init();
    }

    public TuneHomeHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public TuneHomeHeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Every constructor calls this. Inflating with this as root attaches header_tune_home's
     * children directly to this layout, and ButterKnife.bind must come after it so the bound ids
     * exist.
     */
    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.header_tune_home, this);
        ButterKnife.bind(this);
    }


    /**
     * tune must be non-null; each call overwrites all four text and image views.
     */
    public void render(Tune tune) {
        ImageDisplayer.display(tune.getCover(), avatarView);
        // The same cover URL is requested again with a postprocessor, so the background gets a
        // blurred version while the avatar keeps the plain one.
        ImageDisplayer.display(tune.getCover(), bgView, getPostprocessor());
        nicknameView.setText(tune.getName());
        signatureView.setText(getContext().getString(R.string.format_tune_intro, tune.getOriginalSinger()));

        // The count is kept as its own string so its length marks where the colour split falls in
        // the formatted text.
        String num = String.valueOf(tune.getSongCount());
        String str = getContext().getString(R.string.format_tune_count_suffix, num);

        SpannableString spannableString = new SpannableString(str);
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(getResources().getColor(R.color.white));
        // The white span covers the first num.length() characters, so the format should start with
        // the number; for a count of 25 it covers characters 0 to 2.
        spannableString.setSpan(colorSpan, 0, num.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ForegroundColorSpan colorSpan2 = new ForegroundColorSpan(getResources().getColor(R.color.transparentWhite));
        // The second span starts one character after the number, leaving that character
        // uncoloured, and runs to the end in translucent white; with "25 songs" it covers "songs".
        spannableString.setSpan(colorSpan2, num.length() + 1, str.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);


        showCountView.setText(spannableString);
    }

    public TuneTabView getTabView() {
        return tabView;
    }


    /**
     * Builds a new postprocessor on each call. It reads getContext and getResources from this view
     * when Fresco runs it.
     */
    private Postprocessor getPostprocessor() {
        Postprocessor postprocessor = new BasePostprocessor() {
            @Override
            public String getName() {
                // Fresco uses this name to identify the postprocessor.
                return "blurPostprocessor";
            }

            @Override
            public CloseableReference<Bitmap> process(final Bitmap sourceBitmap, final PlatformBitmapFactory bitmapFactory) {

                CloseableReference<Bitmap> bitmapRef = null;
                try {
                    // The copy below reads a 66 by 66 region, so a non-null result is used at that
                    // size. A null result falls through to the default image.
                    Bitmap blurredBitmap = BitmapUtil.blur(getContext(), sourceBitmap, 66, 66, 14);

                    if (blurredBitmap != null) {
                        // Allocating the output through the pipeline's factory lets Fresco own and
                        // recycle its memory.
                        bitmapRef = bitmapFactory.createBitmap(66, 66);

                        // 66 × 66 = 4356 ARGB ints, copied row by row with a stride of 66.
                        int[] pixels = new int[66 * 66];
                        blurredBitmap.getPixels(pixels, 0, 66, 0, 0, 66, 66);
                        bitmapRef.get().setPixels(pixels, 0, 66, 0, 0, 66, 66);

                        // cloneOrNull hands the caller its own reference. The finally block then
                        // closes the local one, so one live reference leaves the method.
                        return CloseableReference.cloneOrNull(bitmapRef);
                    }

                    // Blurring failed: use the default background instead
                    Bitmap bmp = BitmapFactory.decodeResource(getResources(), R.mipmap.img_user_defalut_bg);

                    // The fallback keeps the decoded resource's own dimensions instead of 66 by
                    // 66.
                    bitmapRef = bitmapFactory.createBitmap(bmp.getWidth(), bmp.getHeight());

                    int[] pixels = new int[bmp.getWidth() * bmp.getHeight()];
                    bmp.getPixels(pixels, 0, bmp.getWidth(), 0, 0, bmp.getWidth(), bmp.getHeight());
                    bitmapRef.get().setPixels(pixels, 0, bmp.getWidth(), 0, 0, bmp.getWidth(), bmp.getHeight());

                    return CloseableReference.cloneOrNull(bitmapRef);
                } finally {
                    // Runs on every return and on exceptions. closeSafely accepts null, which
                    // covers a failure before any bitmap was allocated.
                    CloseableReference.closeSafely(bitmapRef);
                }
            }
        };
        return postprocessor;
    }
}
