/*
 * Draws scrolling bullet comments on a transparent surface above the window and syncs them to a
 * SongPlayer's position. addBullet fills a set that the draw thread reads under a shared lock. The
 * draw thread runs from surfaceCreated until surfaceDestroyed clears running and joins it. Each
 * frame clears the canvas, asks the hosting context for upcoming blocks of bullets, and smooths
 * the playback position. It then draws each visible bullet as a rounded pill with text and avatar.
 * songPlayer must be set before the surface exists or a tap arrives while bullets show, because
 * both paths call it.
 */
package io.evrilio.app.ui.view.danma;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.RectF;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import io.evrilio.app.R;
import io.evrilio.app.entity.Bullet;
import io.evrilio.app.router.Routers;
import io.evrilio.app.ui.view.SongPlayer;

import java.util.HashSet;
import java.util.Set;

/**
 * A view for showing bullet.
 * It's using the SurfaceView.
 */
public class DanmakuView extends SurfaceView
        implements SurfaceHolder.Callback, View.OnTouchListener {
    /**
     * Because I need to subscribe the Danmaku set on canvas thread,
     * so I need a lock object for locking danmaku set.
     */
    private static final Object danmakusRWLock = new Object();

    /**
     * For keeping the bullet data.
     */
    private Set<Danmaku> danmakus = new HashSet<>();

    /**
     * The downloader of avatar.
     */
    private AvatarDownloader avatarDownloader;

    /**
     * Its getCurrentPosition value, in milliseconds, is the timeline for every bullet.
     */
    private SongPlayer songPlayer;
    private SurfaceHolder holder;
    /**
     * Volatile so the draw thread sees the stop flag written by surfaceDestroyed on another
     * thread.
     */
    private volatile boolean running;
    private DrawThread drawThread;
    private Paint paint;
    private Paint bgPaint;
    /**
     * Also used as the avatar size, the tap box side and the pill corner radius.
     */
    private float danmakuHeight;
    private float danmakuPadding;

    private boolean danmakuOn = true;
    /**
     * Together these decide shouldShowDanmaku; off or paused leaves frames cleared and taps
     * ignored.
     */
    private boolean danmakuPaused = false;

    /**
     * The hosting context implements this to receive requests for 30-second blocks of bullets.
     */
    public interface BulletBlockLoader {
        void loadBulletBlock(int block);
    }

    public DanmakuView(Context context) {
        super(context);
        init();
    }

    public DanmakuView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public DanmakuView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // In the layout editor preview nothing is set up, so holder, paints and downloader stay
        // null.
        if (isInEditMode()) {
            return;
        }

        // Setup bullet view
        setZOrderOnTop(true);

        // Setup surface holder
        holder = getHolder();
        holder.addCallback(this);
        holder.setFormat(PixelFormat.TRANSLUCENT);

        // Init paint
        paint = new Paint();
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.WHITE);
        paint.setTextSize(getResources().
                getDimensionPixelSize(R.dimen.font_size_small));

        // Init background paint
        bgPaint = new Paint();
        bgPaint.setStyle(Paint.Style.FILL);
        // Half-transparent black, alpha 128 of 255.
        bgPaint.setColor(Color.argb(128, 0, 0, 0));

        // Init size measure
        danmakuHeight = getResources()
                .getDimensionPixelSize(R.dimen.danmu_ku_height);
        danmakuPadding = getResources()
                .getDimensionPixelSize(R.dimen.l_space);

        // Init other
        avatarDownloader = new AvatarDownloader((int) danmakuHeight);

        // Set screen touch event listener
        setOnTouchListener(this);
    }

    public void setSongPlayer(SongPlayer songPlayer) {
        this.songPlayer = songPlayer;
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // Set before start so the new thread's loop does not exit on its first check.
        running = true;
        drawThread = new DrawThread();
        drawThread.start();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format,
                               int width, int height) { }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Clearing the flag and then joining makes sure the thread stops drawing before this
        // callback returns and the surface goes away.
        running = false;
        if (drawThread != null) {
            try {
                drawThread.join();
            } catch (InterruptedException e) {
                // Restores the interrupt flag that the caught exception cleared.
                Thread.currentThread().interrupt();
            }
            drawThread = null;
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN
                && shouldShowDanmaku()) {

            // The tap box is a square of side danmakuHeight at the bullet's left edge, which is
            // the avatar area, not the whole pill.
            RectF rectF = new RectF();
            int currentPosition = songPlayer.getCurrentPosition();

            synchronized (danmakusRWLock) {
                for (Danmaku d : danmakus) {
                    if (d == null || !d.timeToShow(currentPosition))
                        continue;

                    float x = d.getX(currentPosition);
                    float y = d.getY(getHeight());
                    rectF.left = x;
                    rectF.top = y;
                    rectF.right = x + danmakuHeight;
                    rectF.bottom = y + danmakuHeight;

                    if (rectF.contains(event.getX(), event.getY())) {
                        // The first hit in HashSet iteration order wins when bullets overlap.
                        Routers.open("user/" + d.getUserId());
                        return true;
                    }
                }
            }
        }
        return false;
    }

    private boolean shouldShowDanmaku() {
        return danmakuOn && !danmakuPaused;
    }

    public void setDanmakuOn(boolean danmakuOn) {
        this.danmakuOn = danmakuOn;
    }

    public void setDanmakuPaused(boolean danmakuPaused) {
        this.danmakuPaused = danmakuPaused;
    }

    public void addBullet(Bullet... bullets) {
        synchronized (danmakusRWLock) {
            for (Bullet bullet : bullets) {
                Danmaku danmaku = Danmaku.create(bullet);
                // A bullet whose id is already present is not added again; enqueue does its own
                // per-user duplicate check.
                danmakus.add(danmaku);
                avatarDownloader.enqueue(danmaku);
            }
        }
    }

    class DrawThread extends Thread {
        /**
         * progress is the smoothed playback position used for drawing; costTime is the full length
         * of the previous loop pass.
         */
        private int progress;
        private int costTime;
        private RectF rectF = new RectF();
        private Rect textBounds = new Rect();
        /**
         * Belongs to this thread only, so a recreated surface starts with no blocks marked and
         * requests them again.
         */
        private Set<Integer> loadedBlocks = new HashSet<>();

        @Override
        public void run() {
            while (DanmakuView.this.running) {
                long before = System.currentTimeMillis();

                // lockCanvas can return null when the surface is not ready; doDraw and the unlock
                // step both handle that.
                Canvas canvas = holder.lockCanvas();
                try {
                    doDraw(canvas);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    if (canvas != null)
                        DanmakuView.this.holder.unlockCanvasAndPost(canvas);
                } catch (Exception e) {
                    e.printStackTrace();
                    // A failed post ends the loop, because the surface can no longer be used.
                    break;
                }

                // Sleeps for whatever remains of a 16 ms frame: 5 ms of work gives an 11 ms sleep,
                // and 20 ms gives -4, clamped to 0.
                int time = 16 - (int) (System.currentTimeMillis() - before);
                long sleepMillis = Math.max(0, time);
                try {
                    sleep(sleepMillis);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

                // Measured after the sleep, so the next frame advances progress by real elapsed
                // time.
                costTime = (int) (System.currentTimeMillis() - before);
            }
        }

        private void doDraw(@Nullable Canvas canvas) {
            if (canvas == null)
                return;

            // Cleared even when bullets are hidden, so turning them off removes the last frame.
            canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
            if (!shouldShowDanmaku()) {
                return;
            }

            int currentPosition = songPlayer.getCurrentPosition();
            loadBulletBlockIfNeed(currentPosition);

            // Set the progress if need
            if (progress == 0 || Math.abs(currentPosition - progress) > 96) {
                progress = currentPosition;
            } else if (songPlayer.isPlaying()) {
                progress += costTime;
            }

            synchronized (danmakusRWLock) {
                for (Danmaku d : danmakus) {
                    if (d != null && d.timeToShow(progress)) {
                        drawDanmaku(canvas, d);
                    }
                }
            }
        }

        private void loadBulletBlockIfNeed(int currentPosition) {
            int second = currentPosition / 1000;
            // Requests a block 10 s before it starts: at 19 s, (19+10)/30 is block 0, and at 20 s,
            // 30/30 is block 1, covering seconds 30 to 59.
            int block = (second + 10) / 30;
            if (loadedBlocks.contains(block)) {
                return;
            }

            // If the context is not a loader, nothing is recorded and the check repeats every
            // frame.
            if (getContext() instanceof BulletBlockLoader) {
                BulletBlockLoader blockLoader = (BulletBlockLoader) getContext();
                blockLoader.loadBulletBlock(block);
                loadedBlocks.add(block);
            }
        }

        private void drawDanmaku(Canvas canvas, Danmaku d) {
            String content = d.getContent();
            // Bullets with empty text are skipped entirely, avatar included.
            if (TextUtils.isEmpty(content)) {
                return;
            }

            // Calculate the draw location by playback progress
            float x = d.getX(progress);
            float y = d.getY(getHeight());

            paint.getTextBounds(content, 0, content.length(), textBounds);

            rectF.left = x;
            // The pill holds the avatar, then the text with padding on both sides; for example,
            // 100 px of text, 8 px padding and 40 px height give 156 px.
            rectF.right = x + textBounds.width()
                    + danmakuPadding + danmakuPadding + danmakuHeight;
            rectF.top = y;
            rectF.bottom = y + danmakuHeight;

            canvas.drawRoundRect(rectF, danmakuHeight, danmakuHeight, bgPaint);

            // y - textBounds.top puts the text's top at y, and plus centers it. With height 40,
            // text height 20 and top -16, plus is 10 and the baseline is y + 26.
            float plus = (danmakuHeight / 2) - (textBounds.height() / 2f);
            canvas.drawText(
                    content, rectF.left + (danmakuPadding / 2)+ danmakuHeight,
                    y - textBounds.top + plus, paint);

            // Drawn after the pill so it sits on top at the left end; it is skipped until the
            // download finishes.
            Bitmap bitmap = avatarDownloader.get(d.getUserId());
            if (bitmap != null) {
                canvas.drawBitmap(bitmap, x, y, null);
            }
        }
    }
}
