/*
 * Holds its own list of songs and renders each through a ContributeSongItemView built with this
 * adapter's circle id and moderation flag. setData replaces the list and addData appends, each
 * with one change notification.
 */
package io.evrilio.app.ui.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import io.evrilio.app.entity.Song;
import io.evrilio.app.ui.view.ContributeSongItemView;

import java.util.ArrayList;
import java.util.List;

/**
 * Songs that can be contributed to one circle, one ContributeSongItemView per row.
 */
public class ContributeSongAdapter extends BaseAdapter {
    /**
     * The adapter's own list: setData copies the given songs in rather than keeping the caller's
     * list.
     */
    private List<Song> data = new ArrayList<>();
    private String circleId;
    private boolean canModerate;

    /**
     * canModerate tells the rows whether a contribution is accepted at once or waits for review.
     */
    public ContributeSongAdapter(String circleId, boolean canModerate) {
        this.circleId = circleId;
        this.canModerate = canModerate;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Song getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // The circle id and flag are fixed at construction, so a recycled row only needs to be
            // re-rendered with its new song.
            convertView = new ContributeSongItemView(parent.getContext(), circleId, canModerate);
        }
        ((ContributeSongItemView) convertView).render(getItem(position));
        return convertView;
    }

    public void setData(List<Song> data) {
        this.data.clear();
        addData(data);
    }

    public void addData(List<Song> data) {
        this.data.addAll(data);
        notifyDataSetChanged();
    }
}
