/*
 * Renders songs as MineSongItemView rows, passing each row the current event string and owner
 * flag, and gives draft songs a numbered title before rendering. setData replaces and addData
 * appends to the internal list, while clear empties it without notifying the list. Each getView
 * first posts a CloseMenuEvent on the default EventBus.
 */
package io.evrilio.app.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import io.evrilio.app.R;
import io.evrilio.app.entity.Song;
import io.evrilio.app.ui.view.MineSongItemView;
import io.evrilio.app.util.event.CloseMenuEvent;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class MineSongAdapter extends BaseAdapter {

    private List<Song> data = new ArrayList<>();
    private String event;
    private boolean isOwner = false;

    @Override
    public int getCount() {
        return data == null ? 0 : data.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        EventBus.getDefault().post(new CloseMenuEvent());
        if (convertView == null) {
            convertView = new MineSongItemView(parent.getContext(), data.get(position).isDraft());
        }
        MineSongItemView songItemView = (MineSongItemView) convertView;
        if (data.get(position).isDraft()) {
            // The draft name is written into the Song itself and recomputed from the row's
            // position each time the row is bound.
            data.get(position).setName(genrateDraftTitle(parent.getContext(), position));
        }
        songItemView.render(data.get(position));
        songItemView.setEvent(event, null);
        songItemView.setIsOwner(isOwner);

        return convertView;
    }

    public void setEvent(String event) {
        this.event = event;
    }

    public void setData(List<Song> data) {
        this.data.clear();
        this.data.addAll(data);
        notifyDataSetChanged();
    }

    public void addData(List<Song> data) {
        this.data.addAll(data);
        notifyDataSetChanged();
    }

    /**
     * Numbers drafts counting down from the end of the list: the index is getCount() minus
     * position, zero-padded to three digits when below 100. Example: with 12 songs, position 0
     * gives index 12 and suffix 012, and position 11 gives 001. With 150 songs, position 0 gives
     * 150 unpadded.
     */
    private String genrateDraftTitle(Context context, int position) {

        int index = getCount() - position;
        String indexStr;
        if (index < 100) {
            if (index < 10) {
                indexStr = "00" + index;
            } else {
                indexStr = "0" + index;
            }
        } else {
            indexStr = String.valueOf(index);
        }
        return context.getString(R.string.draft) + indexStr;
    }

    public void isOwner(boolean isOwner) {
        this.isOwner = isOwner;
    }

    public void clear() {
        data.clear();
    }
}
