/*
 * Shows one song as a clickable tile with a cover, title, tune name and play count. A tap on a
 * draft opens the lyric editor; a tap on any other song logs an analytics event and opens the
 * song's page. render fills or hides the tile, and setEvent supplies the event name and key/value
 * pairs that onClick sends, extended with the song's strategy when it has one. render with a song
 * must come before any click, since only that call stores the song and sets the click listener.
 */
package io.evrilio.app.ui.view;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import io.evrilio.app.R;
import io.evrilio.app.entity.Song;
import io.evrilio.app.router.Routers;
import io.evrilio.app.ui.activity.ModifyLyricsActivity;
import io.evrilio.app.util.ImageDisplayer;
import io.evrilio.app.util.TrackUtil;
import io.evrilio.app.util.ViewUtil;

public class SongRowItemView extends RelativeLayout implements View.OnClickListener {

    @Bind(R.id.song_item_cover) RatioHeightImageView imageView;
    @Bind(R.id.song_item_title) TextView nameView;
    @Bind(R.id.song_item_origin) TextView originNameView;
    @Bind(R.id.song_item_play_times_text_view) TextView playTimesView;
    private Song song;
    private String event;
    private String[] values;
    private boolean isOwner = false;

    public SongRowItemView(Context context) {
        super(context);
        init();
    }

    public SongRowItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SongRowItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_song_row_item, this);
        ButterKnife.bind(this);
    }

    /**
     * A null song hides the tile with INVISIBLE, which keeps its space in the parent layout.
     */
    public void render(Song song) {
        if (song == null) {
            setVisibility(INVISIBLE);
        } else {
            setVisibility(VISIBLE);
            this.song = song;
            // The cover is requested scaled to a third of the screen width; a missing cover passes
            // an empty URL.
            ImageDisplayer.display(
                    ImageDisplayer.addQiniuScaleInterface(
                        song.getCover() == null ? "" : song.getCover().getUrl(),
                        ViewUtil.getScreenWidth() / 3), imageView);
            if (TextUtils.isEmpty(song.getName())) {
                nameView.setText(R.string.no_title);
            } else {
                nameView.setText(song.getName());
            }
            // Without a tune the origin line is cleared, so a reused tile does not keep the
            // previous song's tune.
            if (song.getTune() != null) {
                originNameView.setText(
                        String.format(
                                getContext().getString(R.string.format_tune_prefix),
                                song.getTune().getName()));
            } else {
                originNameView.setText(null);
            }
            playTimesView.setText(String.valueOf(song.getPlayCount()));
            setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        // Drafts open the lyric editor with the singer, the tune and the local id, flagged as
        // coming from a draft. Other songs log the event and then open the song route by object
        // id.
        if (song.isDraft()) {
            Bundle bundle = new Bundle();
            bundle.putSerializable("paramSinger", song.getSinger());
            bundle.putSerializable("paramTune", song.getTune());
            bundle.putBoolean("isFromDraft", true);
            bundle.putString("localDraftId", song.getObjectId());
            getContext().startActivity(ModifyLyricsActivity.getIntentToMe(getContext(), bundle));
        } else {
            TrackUtil.trackEvent(event, null, createEventValues());
            Routers.open("song/" + song.getObjectId());
        }
    }

    public void setEvent(String event, String[] values) {
        this.event = event;
        this.values = values;
    }

    public void setIsOwner(boolean isOwner) { this.isOwner = isOwner; }

    /**
     * Appends a strategy key and value to the caller's pairs; for example, {"from","home"} with
     * strategy "hot" becomes {"from","home","strategy","hot"}. Without a strategy the original
     * array, possibly null, is returned as it is.
     */
    private String[] createEventValues() {
        if (!TextUtils.isEmpty(song.getStrategy())) {
            int i = values == null ? 0 : values.length;
            String[] ss = new String[i + 2];
            if (values != null) {
                System.arraycopy(values, 0, ss, 0, i);
            }
            ss[i] = "strategy";
            ss[i + 1] = song.getStrategy();
            return ss;
        } else {
            return values;
        }
    }
}
