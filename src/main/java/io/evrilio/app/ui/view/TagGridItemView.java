/*
 * Shows one tag as a grid tile: a cover image (or a bundled placeholder), a "#name" title and a
 * "+n" badge for the daily song count, which appears only when the count is above zero. Tapping
 * the tile records an analytics event and starts the tag's pager activity. Every constructor
 * inflates and binds the layout, so render can be called right after construction.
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

import io.evrilio.app.R;
import io.evrilio.app.entity.Tag;
import io.evrilio.app.ui.activity.TagPagerActivity;
import io.evrilio.app.util.ImageDisplayer;
import io.evrilio.app.util.TrackUtil;

public class TagGridItemView extends RelativeLayout {
    private static final int COLUMN_COUNT = 3;

    @Bind(R.id.tag_item_img)
    RatioHeightImageView imageView;
    @Bind(R.id.tag_item_count)
    TextView count;
    @Bind(R.id.tag_item_title)
    TextView title;

    public TagGridItemView(Context context) {
        super(context);
        init();
    }

    public TagGridItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public TagGridItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.tag_grid_item, this);
        ButterKnife.bind(this, this);
    }

    /**
     * Each call replaces the tile's click listener, so a reused tile opens the tag from its latest
     * render.
     */
    public void render(final Tag tag) {
        if (tag.getCover() != null) {
            // The requested image width is the current view width, which is 0 until this view has
            // been laid out.
            ImageDisplayer.display(ImageDisplayer.addQiniuScaleInterface(tag.getCover().getUrl(), getWidth()), imageView);
        } else {
            imageView.setImageResource(R.mipmap.bg_music_preview);
        }
        title.setText("#" + tag.getName());
        count.setText("+" + String.valueOf(tag.getDailySongCount()));
        // GONE frees the badge's space; a count of 0 still sets "+0" but hides it.
        count.setVisibility(tag.getDailySongCount() > 0 ? VISIBLE : GONE);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                TrackUtil.trackEvent("expore_tag.click", null, "name", tag.getName());
                getContext().startActivity(TagPagerActivity.makeIntentWithTag(getContext(), tag));
            }
        });
    }

}
