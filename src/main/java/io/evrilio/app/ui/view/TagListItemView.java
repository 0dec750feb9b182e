/*
 * A list row for a tag. A real tag shows its cover image, its name in gray and a song count built
 * from a format string. A tag whose object id equals a fixed marker id is shown instead as a
 * "create tag" prompt: no image, the name wrapped in # after a fixed prefix, shown in blue, with
 * an empty count.
 */
package io.evrilio.app.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;

import io.evrilio.app.R;
import io.evrilio.app.entity.Tag;
import io.evrilio.app.util.ImageDisplayer;

public class TagListItemView extends RelativeLayout {
    @Bind(R.id.tag_item_image)
    SimpleDraweeView imageView;
    @Bind(R.id.tag_item_title)
    TextView title;
    @Bind(R.id.tag_song_count)
    TextView songCount;

    public TagListItemView(Context context) {
        super(context);
        init();
    }

    public TagListItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public TagListItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.tag_list_item, this);
        ButterKnife.bind(this, this);
    }

    /**
     * Both branches set the image visibility, the title text, the title color and the count text,
     * so nothing from an earlier render carries over to a reused row.
     */
    public void render(Tag tag) {
        // equals is called on the id, so the tag's object id must not be null.
        if (tag.getObjectId().equals("mockId")) {
            imageView.setVisibility(GONE);
            title.setText("创建标签#" + tag.getName() + "#");
            title.setTextColor(getResources().getColor(R.color.evrilioBlue));
            songCount.setText("");
        } else {
            imageView.setVisibility(VISIBLE);
            title.setText(tag.getName());
            title.setTextColor(getResources().getColor(R.color.colorFontGray));
            // The song_suffix resource acts as a format string that receives the tag's song count.
            songCount.setText(String.format(getContext().getString(R.string.song_suffix), tag.getSongCount()));
            ImageDisplayer.display(tag.getCover(), imageView);
        }
    }
}
