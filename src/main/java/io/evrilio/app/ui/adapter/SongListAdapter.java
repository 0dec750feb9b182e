/*
 * Lays out a song list in a RecyclerView with three songs per row, plus an optional header view
 * before the rows and an optional footer view after them. getItemCount and getItemViewType
 * together decide which adapter positions are header, footer or song rows. onBindViewHolder skips
 * the header slot, and getView then renders the three songs for that row into a SongRowView.
 * addSongs appends only songs not already held, and the header, footer and event are set through
 * plain setters.
 */
package io.evrilio.app.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import io.evrilio.app.entity.Song;
import io.evrilio.app.ui.view.SongRowView;

import java.util.ArrayList;
import java.util.List;

public class SongListAdapter extends RecyclerView.Adapter<SongListAdapter.SongRowViewHolder> {
    public static final int TYPE_HEADER = 0;
    public static final int TYPE_NORMAL = 1;
    public static final int TYPE_FOOTER = 2;
    /**
     * Flat list of songs; row r shows indices 3r to 3r+2.
     */
    private ArrayList<Song> songs = new ArrayList<>();
    private View headerView;
    private View footerView;
    private String event;

    @Override
    public SongRowViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The header and footer are single shared views, so each wraps into one holder; every
        // other type gets a fresh SongRowView.
        if (headerView != null && viewType == TYPE_HEADER) {
            return new SongRowViewHolder(headerView);
        } else if (footerView != null && viewType == TYPE_FOOTER) {
            return new SongRowViewHolder(footerView);
        } else {
            return new SongRowViewHolder(new SongRowView(parent.getContext()));
        }
    }

    @Override
    public void onBindViewHolder(SongRowViewHolder holder, int position) {
        if (getItemViewType(position) == TYPE_HEADER || getItemViewType(position) == TYPE_FOOTER)
            return;
        // With a header, adapter position 1 is row 0, so one is subtracted before rendering.
        getView(headerView != null ? position - 1 : position, holder.itemView);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public int getItemCount() {
        int count = 0;
        // Rows are the song count divided by three and rounded up: 7 songs give ceil(2.33) = 3
        // rows, the last holding one song; 0 songs give 0 rows.
        int rowCount = (int) Math.ceil(songs.size() / 3.0f);
        count = rowCount;
        count = headerView == null ? count : count + 1;
        count = footerView == null ? count : count + 1;
        return count;
    }

    @Override
    public int getItemViewType(int position) {
        // The footer is checked first. With no songs and both views set, the count is 2, so
        // position 0 is the header and position 1 the footer; with only a footer, position 0 is
        // the footer.
        if (footerView != null && position == getItemCount() - 1)
            return TYPE_FOOTER;
        if (headerView != null && position == 0)
            return TYPE_HEADER;
        return TYPE_NORMAL;
    }

    public View getView(int position, View convertView) {
        SongRowView songRowView = (SongRowView) convertView;
        // Row position p starts at song index p*3 and asks for up to three songs; the event is
        // applied after rendering.
        songRowView.render(songs, position * 3, 3);
        songRowView.setEvent(event);
        return convertView;
    }

    public void addSongs(List<Song> data) {
        for (int i = 0; i < data.size(); i++) {
            // contains relies on Song.equals, so a song already present is not added a second
            // time; new songs go to the end.
            if (!songs.contains(data.get(i)))
                songs.add(data.get(i));
        }
        notifyDataSetChanged();
    }

    public void cleadSongs() {
        songs.clear();
    }

    public void addHeaderView(View view) {
        headerView = view;
    }

    public void addFooterView(View view) {
        footerView = view;
    }

    public void setEvent(String event) {
        this.event = event;
    }

    public class SongRowViewHolder extends RecyclerView.ViewHolder {

        public SongRowViewHolder(View itemView) {
            super(itemView);
        }
    }
}
