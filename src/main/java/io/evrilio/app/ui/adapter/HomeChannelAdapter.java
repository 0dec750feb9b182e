/*
 * Drives the home list: channel rows come first, then a single header row, then rows of three
 * songs each. For example, 4 channels and 7 songs give 4 + ceil(7/3) + 1 = 8 rows: positions 0-3
 * are channels, 4 is the header and 5-7 are song rows. Channel data can be replaced while a
 * channel whose id is "hot" stays at the top. Songs are appended without duplicates.
 */
package io.evrilio.app.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import io.evrilio.app.R;
import io.evrilio.app.entity.Channel;
import io.evrilio.app.entity.Song;
import io.evrilio.app.ui.activity.SongListActivity;
import io.evrilio.app.ui.view.ChannelView;
import io.evrilio.app.ui.view.SongRowView;
import io.evrilio.app.util.TrackUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class HomeChannelAdapter extends BaseAdapter {

    private static final int TYPE_CHANNEL = 0;
    private static final int TYPE_SONG = 1;
    private static final int TYPE_SONG_HEADER = 2;
    /**
     * Index 0 of this list is treated specially when its object id is "hot".
     */
    private ArrayList<Channel> channels = new ArrayList<>();
    private ArrayList<Song> songs = new ArrayList<>();

    @Override
    public int getCount() {
        int channelCount = channels.size();
        // 歌曲每行显示3个
        int songCount = (int) Math.ceil(songs.size() / 3.0f);
        // The + 1 is the header row, which is counted even when there are no channels or songs.
        return channelCount + songCount + 1;
    }

    public int getSongCount() {
        int songCount = (int) Math.ceil(songs.size() / 3.0f);
        return songCount;
    }

    @Override
    public Object getItem(int position) {
        // Items are addressed by position against the two lists, not through getItem.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public int getItemViewType(int position) {
        // Position equal to channels.size() is the header. Everything after it is a song row.
        return position < channels.size() ? TYPE_CHANNEL : (position == channels.size() ? TYPE_SONG_HEADER : TYPE_SONG);
    }

    @Override
    public int getViewTypeCount() {
        return 3;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Recycled views are reused as they are. The three view types keep a recycled view
        // matching its row's type, and the header's text and click handler are set only when it is
        // first built, because they never change.
        if (convertView == null) {
            if (getItemViewType(position) == TYPE_CHANNEL) {  // 歌单视图
                convertView = new ChannelView(parent.getContext());
            } else if (getItemViewType(position) == TYPE_SONG_HEADER) { // 最新发布头部
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_channel_header, parent, false);
                TextView channelName = (TextView) convertView.findViewById(R.id.channel_name);
                TextView channelRightMore = (TextView) convertView.findViewById(R.id.channel_right_more);
                channelRightMore.setText("最新发布");
                channelRightMore.setVisibility(View.VISIBLE);
                channelRightMore.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        TrackUtil.trackEvent("home_more.click", null, "type", "最新发布");
                        v.getContext().startActivity(SongListActivity.getIntentToMe(v.getContext(), 201));
                    }
                });
                channelName.setText("最新推荐");
            } else {
                convertView = new SongRowView(parent.getContext());
            }
        }
        if (getItemViewType(position) == TYPE_CHANNEL) {
            ChannelView channelView = (ChannelView) convertView;
            channelView.render(channels.get(position));
        } else if (getItemViewType(position) != TYPE_SONG_HEADER) {
            SongRowView songRowView = (SongRowView) convertView;
            // Song row k after the header starts at song index k * 3. For example, with 4
            // channels, position 6 renders songs from index 3, taking up to 3 songs.
            songRowView.render(songs, (position - channels.size() - 1) * 3, 3);
            songRowView.setEvent("home_song.click", "type", "最新推荐");
        }
        return convertView;
    }

    public void setChannelData(Channel[] channels) {
        // 如果之前的数据是推荐数据
        Channel hot = null;
        // A leading "hot" channel is kept across the replace. Any other channel at index 0 is
        // dropped with the rest.
        if (this.channels.size() > 0) {
            hot = this.channels.get(0);
            if (!hot.getObjectId().equals("hot")) {
                hot = null;
            }
        }
        this.channels.clear();
        if (hot != null) {
            this.channels.add(0, hot);
        }
        this.channels.addAll(Arrays.asList(channels));
        notifyDataSetChanged();
    }

    public void setChannelHot(Channel channelHot) {
        // Removes an existing "hot" channel first, so repeated calls replace the hot channel
        // instead of stacking copies at the top.
        if (channels.size() > 0) { // 如果有热门歌曲， 先把热门歌单移除
            Channel channel = channels.get(0);
            if (channel.getObjectId().equals("hot")) {
                channels.remove(0);
            }
        }
        channels.add(0, channelHot);
        notifyDataSetChanged();
    }

    public void addSongs(List<Song> data) {
        // 去重
        for (int i = 0; i < data.size(); i++) {
            // Duplicates are detected with contains, which relies on Song's equals. The check is
            // linear per song.
            if (!songs.contains(data.get(i))) {
                songs.add(data.get(i));
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Does not call notifyDataSetChanged, so the list shows the old rows until the next notify,
     * for example one from addSongs.
     */
    public void cleadSongs() {
        songs.clear();
    }
}
