/*
 * Backs a list of tags, one TagListItemView per row. setTags replaces the contents and addTags
 * appends, and both notify observers. A placeholder tag with the object id "mockId" can be put at
 * the head of the list for a typed keyword and removed again. addMockTag swaps out a placeholder
 * already at index 0 instead of stacking a second one.
 */
package io.evrilio.app.ui.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import io.evrilio.app.entity.Tag;
import io.evrilio.app.ui.view.TagListItemView;

import java.util.ArrayList;
import java.util.Arrays;

public class TagListAdapter extends BaseAdapter {
    private ArrayList<Tag> tags = new ArrayList<>();

    @Override
    public int getCount() {
        return tags == null ? 0 : tags.size();
    }

    public int getRealCount() {
        return tags == null ? 0 : tags.size();
    }

    @Override
    public Object getItem(int position) {
        return tags.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    public void setTags(Tag[] tags) {
        this.tags.clear();
        this.tags.addAll(Arrays.asList(tags));
        notifyDataSetChanged();
    }

    public void addTags(Tag[] tags) {
        this.tags.addAll(Arrays.asList(tags));
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused when given; otherwise a new TagListItemView is created.
        if (convertView == null)
            convertView = new TagListItemView(parent.getContext());
        TagListItemView rowView = (TagListItemView) convertView;
        rowView.render(tags.get(position));
        return convertView;
    }

    public void addMockTag(String keyword) {
        Tag mock = new Tag();
        mock.setObjectId("mockId");
        mock.setName(keyword);
        // Only index 0 is checked, since that is where a placeholder is always inserted.
        if (tags.size() > 0 && tags.get(0).getObjectId().equals("mockId"))
            tags.remove(0);
        tags.add(0, mock);
    }

    public void removeMockTag() {
        if (tags.size() > 0 && tags.get(0).getObjectId().equals("mockId"))
            tags.remove(0);
    }
}
