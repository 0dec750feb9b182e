/*
 * Previews a song: while audio loads it shows a rotating circular progress panel, then swaps to a
 * player panel with play button, seek bar, elapsed and total times and lyrics. prepare() feeds a
 * MediaPlayer asynchronously; its prepared and completion callbacks, the play button and a 100 ms
 * poll all move one Status field through updatePlayStatus, which keeps the button label and icon
 * in step. The seek bar's progress is the playback position, so its change listener updates the
 * time text and lyrics whether the user or the poll moved it.
 */
package io.evrilio.app.ui.view;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import io.evrilio.app.R;
import io.evrilio.app.util.TimeUtil;

import java.io.IOException;

public class PreviewSongPlayerView extends RelativeLayout {

    /**
     * WAITING means no prepared source yet, so the player must not be started or seeked; PREPARED
     * and PAUSED look the same on screen, and only PLAYING marks the button selected.
     */
    private enum Status {
        WAITING, PREPARED, PLAYING, PAUSED
    }

    @Bind(R.id.song_current_time) TextView currentTimeText;
    @Bind(R.id.song_total_time) TextView totalTimeText;
    @Bind(R.id.song_seekbar) android.widget.SeekBar seekBar;
    @Bind(R.id.song_play_icon) ImageView songPlayIcon;
    @Bind(R.id.song_play_text) TextView songPlayText;
    @Bind(R.id.song_play_button) View songPlayButton;
    @Bind(R.id.player_panel) View playerPanel;
    @Bind(R.id.progress_panel) View progressPanel;
    @Bind(R.id.circleProgress) CircleProgressView circleProgressView;
    @Bind(R.id.message) TextView progressText;
    @Bind(R.id.song_lrc_view) LrcView lrcView;

    private MediaPlayer mediaPlayer;
    private Status currentStatus;
    private boolean isEdit = false;
    /**
     * Notified before the play or pause toggle on every click, even while still waiting.
     */
    private OnClickListener mOnPreviewClickListener;

    public void updateProgress(float progress) {
        circleProgressView.setProgress(progress);
    }

    public PreviewSongPlayerView(Context context) {
        super(context);
        init();
    }

    public PreviewSongPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        inflate(getContext(), R.layout.preview_song_player, this);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Must come before initView, which dereferences the bound fields.
        ButterKnife.bind(this);
        initView();
    }

    private void initView() {
        progressPanel.setVisibility(View.VISIBLE);
        playerPanel.setVisibility(View.GONE);
        circleProgressView.setProgress(0);
        circleProgressView.startRotate();
        currentTimeText.setText(TimeUtil.formatMusicTime(0));
        totalTimeText.setText(TimeUtil.formatMusicTime(0));
        updatePlayStatus(Status.WAITING);
        seekBar.setPadding(0, 0, 0, 0);
        seekBar.setOnSeekBarChangeListener(new android.widget.SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onProgressChanged(android.widget.SeekBar seekBar, int progress, boolean fromUser) {
                // Only a user drag seeks, and only after preparation; setProgress calls from the
                // poll report fromUser false, so they move the text and lyrics without seeking the
                // player.
                if (fromUser && currentStatus != Status.WAITING) {
                    mediaPlayer.seekTo(progress);
                }
                currentTimeText.setText(TimeUtil.formatMusicTime(progress));
                lrcView.update(progress);
            }

            @Override
            public void onStartTrackingTouch(android.widget.SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(android.widget.SeekBar seekBar) {

            }
        });
        initMediaPlayer();
    }

    private void initMediaPlayer() {
        mediaPlayer = new MediaPlayer();
        // Runs when the async prepare finishes; the seek bar range becomes the track duration,
        // e.g. a duration of 180000 gives a 0..180000 bar.
        mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                playerPanel.setVisibility(View.VISIBLE);
                progressPanel.setVisibility(View.INVISIBLE);
                seekBar.setProgress(0);
                seekBar.setMax(mp.getDuration());
                totalTimeText.setText(TimeUtil.formatMusicTime(mp.getDuration()));
                updatePlayStatus(Status.PREPARED);
            }
        });

        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // Rewinding and returning to PREPARED lets the next click play the song again from
                // the start, with the lyrics reset.
                mp.seekTo(0);
                seekBar.setProgress(0);
                lrcView.reset();
                updatePlayStatus(Status.PREPARED);
            }
        });
    }

    /**
     * reset() returns the existing player to idle so a new data source can be set, and a released
     * player is recreated first. If setDataSource throws IOException, the trace is printed and the
     * view stays in WAITING with the progress panel shown.
     */
    public void prepare(String musicPath, String lrc) {
        try {
            if (mediaPlayer == null) {
                initMediaPlayer();
            }
            mediaPlayer.reset();
            progressPanel.setVisibility(View.VISIBLE);
            playerPanel.setVisibility(View.GONE);
            updatePlayStatus(Status.WAITING);
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.setDataSource(getContext(), Uri.parse(musicPath));
            mediaPlayer.prepareAsync();
            // The poll reschedules itself until release() sets the player to null.
            syncSeekBar();
            lrcView.setLrc(lrc);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void release() {
        mediaPlayer.release();
        mediaPlayer = null;
    }

    public void stop() {
        if (mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
            updatePlayStatus(Status.PAUSED);
        }
    }

    /**
     * Every 100 ms, while playing, copies the current position into the seek bar, which fires the
     * change listener with fromUser false.
     */
    private void syncSeekBar() {
        seekBar.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mediaPlayer != null) {
                    if (mediaPlayer.isPlaying()) {
                        seekBar.setProgress(mediaPlayer.getCurrentPosition());
                    }
                    syncSeekBar();
                }
            }
        }, 100);
    }

    @OnClick(R.id.song_play_button)
    protected void clickSongPreview(View view) {
        if (mOnPreviewClickListener != null) {
            mOnPreviewClickListener.onClick(view);
        }
        // Clicks are ignored until prepared, since starting a MediaPlayer that has not been
        // prepared is an error.
        if (currentStatus == Status.WAITING) {
            return;
        }
        if (currentStatus == Status.PLAYING) {
            updatePlayStatus(Status.PAUSED);
            mediaPlayer.pause();
        } else {
            updatePlayStatus(Status.PLAYING);
            mediaPlayer.start();
        }
    }

    private void updatePlayStatus(Status status) {
        currentStatus = status;
        songPlayButton.setSelected(currentStatus == Status.PLAYING);
        switch (currentStatus) {
            case WAITING:
                if (isEdit) {
                    songPlayText.setText(R.string.buffering);
                } else {
                    songPlayText.setText(R.string.prepareing);
                }
                songPlayIcon.setImageResource(R.mipmap.creation_icon_listen_nor);
                break;
            case PAUSED:
            case PREPARED:
                songPlayText.setText(R.string.audition);
                songPlayIcon.setImageResource(R.mipmap.creation_icon_listen_nor);
                break;
            case PLAYING:
                songPlayText.setText(R.string.pause);
                songPlayIcon.setImageResource(R.mipmap.creation_icon_pause);
                break;
        }
    }

    public void setEdit(boolean isEdit) {
        this.isEdit = isEdit;
        // Re-applying the current status refreshes the WAITING label for the new flag.
        updatePlayStatus(currentStatus);
    }

    public void setOnPreviewClickListener(OnClickListener onPreviewClickListener) {
        mOnPreviewClickListener = onPreviewClickListener;
    }

    public void updateProgressText(String content) {
        progressText.setText(content);
    }
}
