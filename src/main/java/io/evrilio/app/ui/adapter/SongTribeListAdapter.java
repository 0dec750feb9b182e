/*
 * Shows songs three per row in a RecyclerView, building rows from the view_tribe_song_row layout,
 * with an optional header before the rows and an optional footer after them. getItemCount and
 * getItemViewType map adapter positions to the header, rows and footer. onBindViewHolder subtracts
 * the header slot, and getView renders songs 3p to 3p+2 for row p. An event name and its values,
 * given through setEvent, are passed to each row before it renders. addSongs appends only songs
 * not yet present.
 */
package io.evrilio.app.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import io.evrilio.app.R;
import io.evrilio.app.entity.Song;
import io.evrilio.app.ui.view.SongRowView;

import java.util.ArrayList;
import java.util.List;

public class SongTribeListAdapter extends RecyclerView.Adapter<SongTribeListAdapter.SongRowViewHolder> {
    public static final int TYPE_HEADER = 0;
    public static final int TYPE_NORMAL = 1;
    public static final int TYPE_FOOTER = 2;
    private ArrayList<Song> songs = new ArrayList<>();
    private View headerView;
    private View footerView;
    private String event;
    /**
     * Extra values set with the event; an empty array if setEvent got none, and null until
     * setEvent is called.
     */
    private String[] values;

    @Override
    public SongRowViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (headerView != null && viewType == TYPE_HEADER) {
            return new SongRowViewHolder(headerView);
        } else if (footerView != null && viewType == TYPE_FOOTER) {
            return new SongRowViewHolder(footerView);
        } else {
            // Normal rows are built from the view_tribe_song_row layout.
            return new SongRowViewHolder(new SongRowView(parent.getContext(),R.layout.view_tribe_song_row));
        }
    }

    @Override
    public void onBindViewHolder(SongRowViewHolder holder, int position) {
        if (getItemViewType(position) == TYPE_HEADER || getItemViewType(position) == TYPE_FOOTER)
            return;
        // When a header is present, adapter position 1 is row 0.
        getView(headerView != null ? position - 1 : position, holder.itemView);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public int getItemCount() {
        int count = 0;
        // Rows are the song count divided by three and rounded up, so 4 songs give 2 rows; a
        // header and a footer each add one position.
        int rowCount = (int) Math.ceil(songs.size() / 3.0f);
        count = rowCount;
        count = headerView == null ? count : count + 1;
        count = footerView == null ? count : count + 1;
        return count;
    }

    @Override
    public int getItemViewType(int position) {
        // The footer check comes first, so the footer takes the last position. With a header and a
        // footer but no songs, the count is 2: position 0 is the header and position 1 the footer.
        if (footerView != null && position == getItemCount() - 1)
            return TYPE_FOOTER;
        if (headerView != null && position == 0)
            return TYPE_HEADER;
        return TYPE_NORMAL;
    }

    public View getView(int position, View convertView) {
        SongRowView songRowView = (SongRowView) convertView;
        // The event and values are set before render, so the row has them by the time it draws.
        songRowView.setEvent(event, values);
        songRowView.render(songs, position * 3, 3);
        return convertView;
    }

    public void addSongs(List<Song> data) {
        for (int i = 0; i < data.size(); i++) {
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

    /**
     * The array is stored as passed; a call with no values gives an empty array.
     */
    public void setEvent(String event, String... values) {
        this.event = event;
        this.values = values;
    }

    public class SongRowViewHolder extends RecyclerView.ViewHolder {

        public SongRowViewHolder(View itemView) {
            super(itemView);
        }
    }
}
