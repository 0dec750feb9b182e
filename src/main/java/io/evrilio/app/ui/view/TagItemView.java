/*
 * A tag chip with a title, a delete button and a color theme. render ties the delete button to one
 * tag: a tap removes the chip from its parent and then reports that tag to the listener.
 * setPlainText changes only the text and adds no delete action. setColorTheme picks the
 * background, text color and close icon together from one integer constant.
 */
package io.evrilio.app.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import io.evrilio.app.R;
import io.evrilio.app.entity.Tag;

public class TagItemView extends RelativeLayout {
    /**
     * Values accepted by setColorTheme; any other value falls to the default branch.
     */
    public static final int RED = 0;
    public static final int GREEN = 1;
    public static final int CYLEDON = 2;
    public static final int BLUE = 3;
    public static final int CREATE = 4;
    private static final int DEFAULT = RED;

    @Bind(R.id.tag_item_title)
    TextView title;
    @Bind(R.id.tag_item_delete)
    ImageView tagDeleteButton;
    @Bind(R.id.item_container)
    View container;

    private int theme = DEFAULT;
    private TagItemView.OnTagDeletedListener onTagDeletedListener;

    public TagItemView(Context context) {
        super(context);
        init();
    }

    public TagItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public TagItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.tag_item, this);
        ButterKnife.bind(this, this);
    }

    /**
     * Each call replaces the delete listener, which captures this tag.
     */
    public void render(final Tag tag) {
        title.setText(tag.getName());
        tagDeleteButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A chip that is already detached ignores the tap and sends no callback. Removal
                // comes before the callback, so the listener sees a parent that no longer holds
                // this chip.
                if (getParent() != null) {
                    ViewGroup parent = (ViewGroup) getParent();
                    parent.removeView(TagItemView.this);
                    if (onTagDeletedListener != null) {
                        onTagDeletedListener.onTagDeleted(tag);
                    }
                }
            }
        });
    }

    public void setPlainText(String text) {
        title.setText(text);
    }

    /**
     * Only one listener is kept; a new call replaces the old one, and passing null stops the
     * callbacks.
     */
    public void setOnTagDeletedListener(TagItemView.OnTagDeletedListener onTagDeletedListener) {
        this.onTagDeletedListener = onTagDeletedListener;
    }

    /**
     * GONE removes the button's space; no method here makes it visible again.
     */
    public void hideCloseButton() {
        tagDeleteButton.setVisibility(GONE);
    }

    public void setColorTheme(int theme) {
        switch (theme) {
            case RED:
                container.setBackgroundResource(R.drawable.bg_tag_red);
                title.setTextColor(getResources().getColor(R.color.pink));
                tagDeleteButton.setImageResource(R.mipmap.icon_label_close_red);
                break;
            case GREEN:
                container.setBackgroundResource(R.drawable.bg_tag_green);
                title.setTextColor(getResources().getColor(R.color.green));
                tagDeleteButton.setImageResource(R.mipmap.icon_label_close_lightgreen);
                break;
            case CYLEDON:
                container.setBackgroundResource(R.drawable.bg_tag_celadon);
                title.setTextColor(getResources().getColor(R.color.celadon));
                tagDeleteButton.setImageResource(R.mipmap.icon_label_close_green);
                break;
            case BLUE:
                container.setBackgroundResource(R.drawable.bg_tag_blue);
                title.setTextColor(getResources().getColor(R.color.evrilioBlue));
                tagDeleteButton.setImageResource(R.mipmap.icon_label_close_blue);
                break;
            // The close button is hidden, and picking another theme later does not show it again.
            case CREATE:
                container.setBackgroundResource(R.drawable.bg_tag_dash);
                title.setTextColor(getResources().getColor(R.color.evrilioBlue));
                hideCloseButton();
                break;
            // Values outside 0 to 4 get the red colors but keep the current close icon, because no
            // image is set in this branch.
            default:
                container.setBackgroundResource(R.drawable.bg_tag_red);
                title.setTextColor(getResources().getColor(R.color.pink));
                break;
        }
    }

    public interface OnTagDeletedListener {
        void onTagDeleted(Tag tag);
    }
}
