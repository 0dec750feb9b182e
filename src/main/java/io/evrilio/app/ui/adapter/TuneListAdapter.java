/*
 * Renders a list of Tune entities, giving each row a TuneViewSupplier that inflates the item_tune
 * layout and fills it from one tune. The supplier's fields are bound to the row's views through
 * ButterKnife. render then sets the cover image, name, difficulty rating, original-singer line and
 * an animated new label.
 */
package io.evrilio.app.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.Bind;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

import io.evrilio.app.R;
import io.evrilio.app.entity.Tune;
import io.evrilio.app.ui.base.SingleTypeAdapter;
import io.evrilio.app.ui.view.RatioHeightImageView;
import io.evrilio.app.util.ImageDisplayer;
import io.evrilio.app.util.ViewUtil;

public class TuneListAdapter extends SingleTypeAdapter<Tune> {
    public TuneListAdapter(Activity activity) {
        super(activity);
    }

    @Override
    protected SingleTypeAdapter.ViewSupplier<Tune> createViewSupplier(int position, ViewGroup parent) {
        return new TuneViewSupplier(getActivity());
    }

    /**
     * Static, so it holds no reference to the adapter; its context is the activity passed in by
     * createViewSupplier.
     */
    static class TuneViewSupplier extends SingleTypeAdapter.ViewSupplier<Tune> {
        @Bind(R.id.item_tune_image)
        RatioHeightImageView tuneImage;
        @Bind(R.id.item_tune_name)
        TextView tuneNameText;
        @Bind(R.id.item_tune_info)
        TextView tuneInfoText;
        @Bind(R.id.item_tune_rating)
        RatingBar ratingBar;
        @Bind(R.id.item_tune_new_label)
        SimpleDraweeView newLabel;

        public TuneViewSupplier(Context context) {
            super(context);
        }

        @Override
        protected int getLayoutResourceId() {
            return R.layout.item_tune;
        }

        @Override
        public void render(int position, final Tune data) {
            // A tune without a cover skips the image load; otherwise the cover URL is shown at 64
            // dp converted to pixels.
            if (data.getCover() != null) {
                ImageDisplayer.display(data.getCover().getUrl(), tuneImage, (int) ViewUtil.dp2px(64));
            }

            tuneNameText.setText(data.getName());
            // Difficulty is passed directly as the number of stars on the rating bar.
            ratingBar.setRating(data.getDifficulty());
            tuneInfoText.setText(context.getString(R.string.format_original_singer, data.getOriginalSinger()));

            // Visibility is set in both branches, so rendering the same supplier again reflects
            // only the current tune's flag.
            if (data.isNew()) {
                newLabel.setVisibility(View.VISIBLE);
                // The label comes from a raw resource. Its URI is taken from the built request and
                // handed to a controller with auto-play on, so an animated image starts once it
                // has loaded.
                ImageRequest request = ImageRequestBuilder
                        .newBuilderWithResourceId(R.raw.new_label)
                        .build();
                DraweeController controller = Fresco.newDraweeControllerBuilder()
                        .setUri(request.getSourceUri())
                        .setAutoPlayAnimations(true)
                        .build();
                newLabel.setController(controller);
            } else {
                newLabel.setVisibility(View.GONE);
            }
        }
    }
}
