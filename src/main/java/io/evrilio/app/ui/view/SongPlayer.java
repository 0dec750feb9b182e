/*
 * Plays a song's audio or music video inside a custom layout and keeps a seek bar, scrolling
 * lyrics, a cover overlay and a danmaku layer in step with playback. prepare fills the views and
 * then either continues or replaces a MediaPlayer shared by all instances, or hands the video URL
 * to a VideoView. onPrepared later records the duration, seeks to any pending start position and
 * starts playback. The player, the current song id and the status are static, so an instance
 * showing the same song continues instead of reloading. Status changes made by setStatus drive the
 * play button, danmaku pausing and click handling.
 */
package io.evrilio.app.ui.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.facebook.imagepipeline.request.BasePostprocessor;
import com.facebook.imagepipeline.request.Postprocessor;

import io.evrilio.app.R;
import io.evrilio.app.entity.Bullet;
import io.evrilio.app.entity.Sentence;
import io.evrilio.app.entity.Song;
import io.evrilio.app.ui.view.danma.DanmakuView;
import io.evrilio.app.util.BitmapUtil;
import io.evrilio.app.util.ImageDisplayer;
import io.evrilio.app.util.ViewUtil;

import java.io.IOException;

public class SongPlayer extends RelativeLayout
    implements
        SeekBar.ProgressListener,
        MediaPlayer.OnPreparedListener,
        MediaPlayer.OnCompletionListener,
        View.OnClickListener {

    /**
     * Playback states. Only PAUSED shows the play button and pauses the danmaku, and onClick
     * restarts from PAUSED or COMPLETE but ignores IDLE.
     */
    private static final int STATUS_IDLE = 1;
    private static final int STATUS_PLAYING = 2;
    private static final int STATUS_PAUSED = 3;
    private static final int STATUS_COMPLETE = 4;

    @Bind(R.id.song_play_button) View playButton;
    @Bind(R.id.song_cover_image_view) RatioHeightImageView coverView;
    @Bind(R.id.song_cover_bigger) SongCoverView biggerView;
    @Bind(R.id.song_seek_bar) SeekBar seekBar;
    @Bind(R.id.song_play_count_text_view) TextView playCountView;
    @Bind(R.id.song_bullet_count_text_view) TextView bulletCountView;
    @Bind(R.id.song_lrc_view) LrcView lrcView;
    @Bind(R.id.song_danmaku_view) DanmakuView danmakuView;
    @Bind(R.id.mv_video_view) VideoView videoView;
    @Bind(R.id.song_seek_bar_start) View songSeekbarStart;
    private Song song;
    /**
     * Shared by every SongPlayer, so preparing a different song in any instance stops and releases
     * the player that came before.
     */
    private static MediaPlayer mediaPlayer;
    private Bitmap coverBitmap;
    /**
     * Object id of the song last passed to prepare; prepareSong compares the new song against it
     * to decide whether the shared player can keep going.
     */
    private static String currentSongId;
    /**
     * Static like the player, so what isPlaying and isPaused report carries over to the next
     * instance.
     */
    private static int status = STATUS_IDLE;
    /**
     * Duration captured in onPrepared. checkDoubleSpeed returns false while it is 0, and
     * getPlayStat prefers it over querying the player.
     */
    private long songDuration;
    /**
     * -1 means no requested start. seekToForReStart sets it, and onPrepared seeks there only when
     * it lies strictly between 0 and the media duration.
     */
    private int startPosition = -1;
    /**
     * True between prepareAsync and onPrepared. While it is set, getCurrentPosition and
     * getDuration return 0, and start, pause and seekTo leave the player alone.
     */
    private boolean isPreparing = false;

    public SongPlayer(Context context) {
        super(context);
        init();
    }

    public SongPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SongPlayer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Inflation must come before ButterKnife.bind, because binding looks up the inflated child
     * ids; the danmaku view is then handed this player.
     */
    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_song_player, this);
        ButterKnife.bind(this);
        danmakuView.setSongPlayer(this);
    }

    /**
     * Builds an image pipeline postprocessor that stores a compressed copy of the loaded cover in
     * coverBitmap, which getCoverBitmap returns instead of drawing the view.
     */
    private Postprocessor getPostprocessor() {
        Postprocessor postprocessor = new BasePostprocessor() {
            @Override
            public String getName() {
                return "redMeshPostprocessor";
            }

            @Override
            public void process(Bitmap bitmap) {
                coverBitmap = BitmapUtil.compressBitmap(bitmap, 80);
            }
        };
        return postprocessor;
    }

    /**
     * Lyrics are set before playback is prepared because checkDoubleSpeed and
     * computerStartPosition read the lyric sentences. currentSongId is updated only after
     * prepareSong has compared it with the new song's id.
     */
    public void prepare(Song song) {
        this.song = song;
        ImageDisplayer.display(song.getCover(), coverView, getPostprocessor());
        seekBar.setProgressListener(this);
        playCountView.setText(String.valueOf(song.getPlayCount()));
        playCountView.setVisibility(View.VISIBLE);
        // A lyric parse failure is only logged, and preparation continues.
        try {
            lrcView.setLrc(song.getLrc());
        } catch (IOException e) {
            e.printStackTrace();
        }
        biggerView.render(song);
        // Songs with no MV go through the shared MediaPlayer; songs with one go through the
        // VideoView.
        if (song.getMv() == null) {
            try {
                prepareSong(song);
            } catch (IOException e) {
                e.printStackTrace();
                // Clears the flag when the data source cannot be set; otherwise the getters and
                // controls would go on treating the player as preparing.
                isPreparing = false;
            }
        } else {
            prepareMV(song);
        }
        seekBar.bind(this);
        setOnClickListener(this);
        currentSongId = song.getObjectId();
        // A positive duration appears here only when an already prepared player is continuing the
        // same song. A fresh load or an MV reports 0 here and starts later in onPrepared.
        if (getDuration() > 0) {
            if (song.isMV()) {
                videoView.start();
            } else {
                mediaPlayer.start();
            }
            setStatus(STATUS_PLAYING);
        } else {
            setStatus(STATUS_IDLE);
        }
    }

    /**
     * Either continues the song already held by the shared player, or tears that player down and
     * starts an asynchronous load of this song's audio URL, which onPrepared completes.
     */
    public void prepareSong(@NonNull Song song) throws IOException {
        if (mediaPlayer == null) {
            mediaPlayer = new MediaPlayer();
        }
        // Continuing needs both a matching id and a PLAYING or PAUSED status; IDLE or COMPLETE
        // forces a fresh load.
        if (song.getObjectId().equals(currentSongId)
                && (isPlaying() || isPaused())) {
            biggerView.dissmissCover(5000);
            mediaPlayer.setOnPreparedListener(this);
            mediaPlayer.setOnCompletionListener(this);
            // Repositions the first-lyric marker against the current duration.
            computerStartPosition(getDuration());
            start();
        } else {
            // The old player is stopped and released on a background thread, while the field
            // points to a new player at once, so later calls in this class reach only the new one.
            final MediaPlayer release = mediaPlayer;
            new Thread(
                    new Runnable() {
                        @Override
                        public void run() {
                            try {
                                release.stop();
                                release.release();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
            ).start();
            // Set before prepareAsync so the getters report 0 until onPrepared clears it.
            isPreparing = true;
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.setDataSource(song.getAudio().getUrl());
            mediaPlayer.setOnPreparedListener(this);
            mediaPlayer.setOnCompletionListener(this);
            // prepareAsync returns at once, and onPrepared runs when the stream is ready.
            mediaPlayer.prepareAsync();
        }
    }

    /**
     * Stops and releases any audio player synchronously and nulls the field. It then points the
     * VideoView at the MV URL with this as its prepared listener. The VideoView passes its own
     * MediaPlayer to onPrepared, which stores it in the shared field, so the same getters and
     * controls serve video.
     */
    private void prepareMV(Song song) {
        if (mediaPlayer != null) {
            final MediaPlayer release = mediaPlayer;
            mediaPlayer = null;
            try {
                release.stop();
                release.release();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        videoView.setVisibility(View.VISIBLE);
        videoView.setVideoURI(Uri.parse(song.getMv().getUrl()));
        videoView.setOnPreparedListener(this);
        seekBar.bind(this);
    }

    /**
     * Falls back to drawing coverView at its current size when no postprocessed cover has arrived;
     * a downsampling of 1 keeps the bitmap at full size.
     */
    public Bitmap getCoverBitmap() {
        if (coverBitmap == null) {
            coverBitmap = drawViewToBitmap(coverBitmap, coverView, coverView.getWidth(),
                    coverView.getHeight(), 1, new BitmapDrawable());
        }
        return coverBitmap;
    }

    /**
     * Renders view into dest over a background drawable and reuses dest only if its size already
     * matches the scaled size. For example, width 300, height 200 and downSampling 2 give a 150 x
     * 100 bitmap.
     */
    public static Bitmap drawViewToBitmap(Bitmap dest, View view, int width, int height,
            int downSampling, Drawable drawable) {
        float scale = 1f / downSampling;

        int heightCopy = view.getHeight();

        // Lays the view out at the requested size for drawing; the original height is restored
        // afterwards, while the width stays as requested.
        view.layout(0, 0, width, height);

        int bmpWidth = (int) (width * scale);
        int bmpHeight = (int) (height * scale);
        if (dest == null || dest.getWidth() != bmpWidth || dest.getHeight() != bmpHeight) {
            dest = Bitmap.createBitmap(bmpWidth, bmpHeight, Bitmap.Config.ARGB_8888);
        }
        Canvas c = new Canvas(dest);
        drawable.setBounds(new Rect(0, 0, width, height));
        drawable.draw(c);
        if (downSampling > 1) {
            c.scale(scale, scale);
        }
        view.draw(c);
        view.layout(0, 0, width, heightCopy);

        return dest;
    }

    @Override
    public void onProgressChanged(int currentMillis, boolean fromUser) {
        lrcView.update(currentMillis);
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        // Only a completion while PLAYING rewinds to 0, resets the seek bar and lyrics, and marks
        // COMPLETE so that a click starts the song again.
        if (status == STATUS_PLAYING) {
            seekTo(0);
            seekBar.reset();
            lrcView.reset();
            setStatus(STATUS_COMPLETE);
        }
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        isPreparing = false;
        mediaPlayer = mp;
        // Stored for checkDoubleSpeed and getPlayStat, which read it instead of querying the
        // player.
        songDuration = getDuration();
        seekBar.setProgress(getCurrentPosition(), getDuration());
        computerStartPosition(getDuration());
        // A pause requested during preparation leaves status PAUSED, so the player stays
        // unstarted.
        if (status != STATUS_PAUSED) {
            // For example, a startPosition of 45000 on a 200000 ms track seeks there. The default
            // -1, or any value at or beyond the duration, starts from the current position.
            if (startPosition > 0 && startPosition < mp.getDuration()) {
                mp.seekTo(startPosition);
            }
            mp.start();
            startTime = System.currentTimeMillis();
            // For an MV the lyrics are hidden and the cover dismissed at once. For audio the cover
            // is dismissed at the first lyric's start time, or not at all when there are no
            // lyrics.
            if (song.isMV()) {
                lrcView.setVisibility(INVISIBLE);
                biggerView.dissmissCover(0);
                mediaPlayer.setOnCompletionListener(this);
            } else {
                if (lrcView.getSentences() != null
                        && lrcView.getSentences().size() > 0) {
                    Sentence firstLrc = lrcView.getSentences().get(0);
                    biggerView.dissmissCover(firstLrc.getStartTime());
                }
            }
            setStatus(STATUS_PLAYING);
        }
    }

    /**
     * Resets play-time tracking and detaches this view's callbacks, but does not stop or release
     * the shared player.
     */
    public void release() {
        seekBar.unbind();
        playDuration = 0;
        startTime = 0;
        if (mediaPlayer != null) {
            mediaPlayer.setOnPreparedListener(null);
            mediaPlayer.setOnCompletionListener(null);
        }
    }

    @Override
    public void onClick(View v) {
        if (status == STATUS_PLAYING) {
            pause();
        } else if (status == STATUS_PAUSED || status == STATUS_COMPLETE) {
            start();
        }
    }

    /**
     * Every status change goes through here, so the play button and danmaku pausing always match
     * the status.
     */
    private void setStatus(int status) {
        this.status = status;
        playButton.setVisibility(status == STATUS_PAUSED ? VISIBLE : INVISIBLE);
        danmakuView.setDanmakuPaused(status == STATUS_PAUSED);
    }

    /**
     * Only records the position, which takes effect at the next onPrepared.
     */
    public void seekToForReStart(int progress) {
        startPosition = progress;
    }

    public int getCurrentPosition() {
        int currentPosition = 0;
        if (!isPreparing && mediaPlayer != null) {
            try {
                currentPosition = mediaPlayer.getCurrentPosition();
                // When the lyrics run about twice as long as the audio, positions are doubled into
                // lyric time; for example, a player position of 30000 becomes 60000.
                if (checkDoubleSpeed()) {
                    currentPosition *= 2;
                }
            } catch (Exception e) {
                e.printStackTrace();
                currentPosition = 0;
            }
        }
        return currentPosition;
    }

    public int getDuration() {
        int duration = 0;
        if (!isPreparing && mediaPlayer != null) {
            try {
                // Doubled under the same double-speed rule as getCurrentPosition, so durations and
                // positions share one time scale.
                duration = (checkDoubleSpeed()) ? mediaPlayer.getDuration() * 2 : mediaPlayer.getDuration();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return duration;
    }

    public boolean isPlaying() {
        return status == STATUS_PLAYING;
    }

    public boolean isPaused() {
        return status == STATUS_PAUSED;
    }

    public boolean isComplete() {
        return status == STATUS_COMPLETE;
    }

    public void setDanmakuOn(boolean danmakuOn) {
        danmakuView.setDanmakuOn(danmakuOn);
    }

    public void showDanmaku(Bullet bullet) {
        // The bullet is stamped one second ahead of the current position, in the same lyric time
        // that getCurrentPosition reports.
        bullet.setTimepoint(getCurrentPosition() + 1000);
        danmakuView.addBullet(bullet);
    }

    public void addBullet(Bullet... bullets) {
        danmakuView.addBullet(bullets);
    }

    /**
     * Sets PLAYING before start, so status reads PLAYING even if start finds the player still
     * preparing.
     */
    public void resume() {
        if (mediaPlayer != null) {
            setStatus(STATUS_PLAYING);
            start();
        }
    }

    /**
     * Requires the shared player to be non-null even for an MV, because onPrepared stores the
     * VideoView's player there. startTime marks the beginning of the play span that pause
     * measures.
     */
    private void start() {
        if (mediaPlayer != null && ! isPreparing && song != null) {
            if (song.isMV()) {
                videoView.start();
            } else {
                mediaPlayer.start();
            }
            startTime = System.currentTimeMillis();
            setStatus(STATUS_PLAYING);
        }
    }

    /**
     * Status becomes PAUSED even while preparing, and onPrepared reads it so that it does not
     * start. playDuration keeps only the most recent play span, not a running total.
     */
    public void pause() {
        setStatus(STATUS_PAUSED);
        if (mediaPlayer != null && ! isPreparing) {
            if (song != null) {
                if (song.isMV()) {
                    videoView.pause();
                } else {
                    mediaPlayer.pause();
                }
            }
            playDuration = System.currentTimeMillis() - startTime;
        }
    }
    /**
     * Like pause, but afterwards it drops the shared reference, so start, seekTo and the getters
     * do nothing until the next onPrepared.
     */
    public void pauseMV() {
        setStatus(STATUS_PAUSED);
        if (mediaPlayer != null && ! isPreparing) {
            if (song != null) {
                if (song.isMV()) {
                    videoView.pause();
                } else {
                    mediaPlayer.pause();
                }
            }
            mediaPlayer = null;
            playDuration = System.currentTimeMillis() - startTime;
        }

    }


    public void seekTo(int progress) {
        if (mediaPlayer != null && ! isPreparing) {
            // Converts lyric time back to player time when double speed applies; for example,
            // 60000 becomes 30000.
            int target = checkDoubleSpeed() ? progress / 2 : progress;
            if (song.isMV()) {
                videoView.seekTo(target);
            } else {
                mediaPlayer.seekTo(target);
            }
        }
    }

    /**
     * Milliseconds of the last play span, set by pause and reset by release.
     */
    long playDuration = 0;
    long startTime = 0;

    /**
     * Returns the last play span as a percentage of the duration, capped at 100; for example,
     * 45000 ms of a 180000 ms song gives 25. It returns 0 while preparing, or when there is
     * neither a player nor a stored duration.
     */
    public float getPlayStat() {
        float percent = 0;
        try {
            if ((mediaPlayer == null && songDuration == 0) || isPreparing) return 0;
            percent = playDuration * 100.0f / (songDuration == 0 ? getDuration() : songDuration);
            if (percent > 100) {
                percent = 100;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return percent;
    }

    /**
     * Places the start marker at the first lyric's time, scaled to screen width. For example, a
     * 1080 px screen, start 30000 and total 180000 gives 180 px. Without lyric sentences there is
     * no marker.
     */
    private void computerStartPosition(long totalDuration) {
        if (lrcView.getSentences() == null || lrcView.getSentences().size() <= 0) {
            return;
        }
        Sentence first = lrcView.getSentences().get(0);
        long start = first.getStartTime();
        int leftOffset = (int) (ViewUtil.getScreenWidth() * (start * 1.0f / totalDuration));
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) songSeekbarStart.getLayoutParams();
        params.setMargins(leftOffset, 0, 0, 0);
        songSeekbarStart.setLayoutParams(params);
        songSeekbarStart.setVisibility(View.VISIBLE);
    }

    /**
     * Reports double speed when the last lyric ends between 1.8 and 2.5 times the recorded
     * duration; for example, lyrics ending at 400000 ms on a 200000 ms song give 2.0. It reports
     * false when there are no lyrics, no last sentence or no recorded duration.
     */
    private boolean checkDoubleSpeed() {
        if (lrcView.getSentences() == null || lrcView.getSentences().size() <= 0) {
            return false;
        }
        if (songDuration == 0) {
            return false;
        }
        Sentence last = lrcView.getLastSentence();
        if (last == null) return false;
        float d = last.getEndTime() * 1.0f / songDuration;
        if (d > 1.8f && d < 2.5f) {
            return true;
        }
        return false;
    }
}
