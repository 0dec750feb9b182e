/*
 * Pairs a platform SeekBar with a time label and keeps both in step with a bound SongPlayer.
 * bind() starts a self-rescheduling 16 ms poll that pushes the player's position and duration into
 * setProgress while it plays, and unbind() ends the poll at its next tick by clearing the player.
 * Bar changes go to the optional ProgressListener, and user drags seek the player.
 */
package io.evrilio.app.ui.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import io.evrilio.app.R;
import io.evrilio.app.util.TimeUtil;

public class SeekBar extends RelativeLayout implements android.widget.SeekBar.OnSeekBarChangeListener {

    @Bind(R.id.seek_bar)
    android.widget.SeekBar seekBar;

    @Bind(R.id.time_view)
    TextView timeView;

    @Nullable
    private ProgressListener progressListener;

    private SongPlayer songPlayer;

    public SeekBar(Context context) {
        super(context);
        init();
    }

    public SeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.bar_seek, this);
        ButterKnife.bind(this);
        seekBar.setPadding(0, 0, 0, 0);
        seekBar.setOnSeekBarChangeListener(this);
        // A zero max leaves the bar empty until the first setProgress.
        seekBar.setMax(0);
    }

    /**
     * Max is set before progress so the new position is not clamped to the old range. Example: (0,
     * 0) or (0, 2000000) shows the placeholder text; (65000, 180000) shows both values formatted
     * by TimeUtil.
     */
    public void setProgress(int progress, int total) {
        seekBar.setMax(total);
        seekBar.setProgress(progress);
        if ((total == 0 || total > 1800000) && progress == 0) {
            timeView.setText("载入中...");
        } else {
            timeView.setText(String.format("%s/%s", TimeUtil.formatMusicTime(progress), TimeUtil.formatMusicTime(total)));
        }
    }

    public void setProgressListener(@Nullable ProgressListener progressListener) {
        this.progressListener = progressListener;
    }

    @Override
    public void onProgressChanged(android.widget.SeekBar seekBar, int progress, boolean fromUser) {
        if (progressListener != null) {
            progressListener.onProgressChanged(progress, fromUser);
            // Seeks only for user drags while the player reports playing or paused, so the poll's
            // own setProgress calls do not seek back.
            if (fromUser && songPlayer != null
                    && (songPlayer.isPlaying() || songPlayer.isPaused())) {
                songPlayer.seekTo(progress);
            }
        }
    }

    @Override
    public void onStartTrackingTouch(android.widget.SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(android.widget.SeekBar seekBar) {

    }

    public void bind(SongPlayer player) {
        songPlayer = player;
        sync();
    }

    private void sync() {
        postDelayed(new Runnable() {
            @Override
            public void run() {
                if (songPlayer != null) {
                    if (songPlayer.isPlaying()) {
                        setProgress(songPlayer.getCurrentPosition(), songPlayer.getDuration());
                    }
                    sync();
                }
            }
        }, 16);
    }

    public void unbind() {
        songPlayer = null;
    }

    public void reset() {
        // Keeps the current range and returns to position 0, so a max of 0 shows the placeholder
        // text.
        setProgress(0, seekBar.getMax());
    }

    public interface ProgressListener {
        void onProgressChanged(int progress, boolean fromUser);
    }
}
