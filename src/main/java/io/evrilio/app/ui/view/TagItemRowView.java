/*
 * A row of three tag tiles. Row n shows list entries 3n, 3n+1 and 3n+2, and any tile past the end
 * of the list is made invisible.
 */
package io.evrilio.app.ui.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import io.evrilio.app.R;
import io.evrilio.app.entity.Tag;

import java.util.ArrayList;

public class TagItemRowView extends LinearLayout {
    @Bind({R.id.tag_item_1, R.id.tag_item_2, R.id.tag_item_3})
    TagGridItemView[] itemViews;

    public TagItemRowView(Context context) {
        super(context);
        init();
    }

    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.tag_grid_row, this);
        ButterKnife.bind(this, this);
    }

    /**
     * For example, with 7 tags, row 2 asks for indexes 6, 7 and 8: the first tile shows tag 6 and
     * the other two are hidden.
     */
    public void render(final ArrayList<Tag> data, int currentRow) {
        render(data, currentRow * 3, itemViews[0]);
        render(data, currentRow * 3 + 1, itemViews[1]);
        render(data, currentRow * 3 + 2, itemViews[2]);
    }

    private void render(final ArrayList<Tag> data, int currentIndex, TagGridItemView itemView) {
        if (currentIndex < data.size()) {
            itemView.setVisibility(View.VISIBLE);
            itemView.render(data.get(currentIndex));
        } else {
            // INVISIBLE rather than GONE keeps the tiles that remain in their columns.
            itemView.setVisibility(View.INVISIBLE);
        }
    }

}
