/*
 * Lays out a row of three song tiles and fills them from a slice of a song list. Each tile is
 * tagged with an analytics event whose values include the song's list position. A layout id passed
 * to the constructor replaces the default row layout, but that layout must contain the same three
 * item ids for binding to succeed.
 */
package io.evrilio.app.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import io.evrilio.app.R;
import io.evrilio.app.entity.Song;

import java.util.List;

public class SongRowView extends LinearLayout {

    @Bind({R.id.song_row_item_0, R.id.song_row_item_1, R.id.song_row_item_2})
    SongRowItemView[] itemViews;
    private String event;
    private String[] values;
    private boolean isOwner = false;
    private int layoutId = R.layout.view_song_row;

    public SongRowView(Context context) {
        super(context);
        initLayout(context);
    }

    public SongRowView(Context context, int layoutId) {
        super(context);
        // Must be assigned before initLayout, which inflates layoutId.
        this.layoutId = layoutId;
        initLayout(context);
    }

    public SongRowView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initLayout(context);
    }

    private void initLayout(Context context) {
        LayoutInflater.from(context).inflate(layoutId, this);
        ButterKnife.bind(this, this);
    }

    /**
     * Fills slot i with songs[start + i] and hides the slots past the end of the list; for
     * example, 7 songs with start 6 fill one slot and hide two.
     */
    public void render(List<Song> songs, int start, int length) {
        for (int i = 0; i < itemViews.length; i++) {
            if (start + i < songs.size()) {
                itemViews[i].render(songs.get(start + i));
                itemViews[i].setEvent(event, createEventValues(start + i));
            } else {
                itemViews[i].render(null);
            }
        }
    }

    public void setEvent(String event, String... values) {
        this.event = event;
        this.values = values;
    }

    /**
     * Copies the row's values and appends "position" and the absolute list index; for example,
     * index 4 adds "position","4". A null values array yields just those two entries.
     */
    private String[] createEventValues(int position) {
        int i = values == null ? 0 : values.length;
        String[] newValues = new String[i + 2];
        if (values != null) {
            System.arraycopy(values, 0, newValues, 0, i);
        }
        newValues[i] = "position";
        newValues[i + 1] = String.valueOf(position);

        return newValues;
    }

}
