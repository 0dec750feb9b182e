/*
 * Lays tags out in rows of three, each row a TagItemRowView that is given the whole list and its
 * row index.
 */
package io.evrilio.app.ui.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import io.evrilio.app.entity.Tag;
import io.evrilio.app.ui.view.TagItemRowView;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Tags three to a row: getCount counts rows, getRealCount counts tags.
 */
public class TagGridAdapter extends BaseAdapter {
    private ArrayList<Tag> tags = new ArrayList<>();

    @Override
    public int getCount() {
        // Rounds up: 7 tags give (7 + 2) / 3 = 3 rows, 6 give 2, and none give 0.
        return (tags.size() + 2) / 3;
    }

    public int getRealCount() {
        return tags.size();
    }

    @Override
    public Object getItem(int position) {
        // Rows have no single item, so this always returns null.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = new TagItemRowView(parent.getContext());
        }
        ((TagItemRowView) convertView).render(tags, position);
        return convertView;
    }

    /**
     * Replaces the list; addTags appends and notifies once.
     */
    public void setTags(Tag[] tags) {
        this.tags.clear();
        addTags(tags);
    }

    public void addTags(Tag[] tags) {
        this.tags.addAll(Arrays.asList(tags));
        notifyDataSetChanged();
    }
}
