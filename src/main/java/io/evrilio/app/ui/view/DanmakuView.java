/*
 * Draws scrolling comments on a transparent SurfaceView placed above other views, and opens a
 * user's page when that user's avatar is tapped. addBullet turns bullets into Danmaku entries in a
 * set guarded by a lock. The DrawThread started in surfaceCreated redraws the visible entries
 * about 60 times a second from the SongPlayer position until surfaceDestroyed stops it. It also
 * asks a hosting Context that implements BulletBlockLoader for more bullets as playback moves on.
 * setSongPlayer must be called before any drawing or touch, because both read the player without a
 * null check.
 */
package io.evrilio.app.ui.view;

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

import java.util.HashSet;
import java.util.Set;

public class DanmakuView extends SurfaceView implements SurfaceHolder.Callback, View.OnTouchListener {
    /**
     * The lock is static, so every DanmakuView shares it. Both the draw thread and the UI thread
     * hold it while they use the set.
     */
    private static final Object danmakusRWLock = new Object();
    private Set<Danmaku> danmakus = new HashSet<>();
    private boolean danmakuOn = true;
    private boolean danmakuPaused = false;
    private SurfaceHolder holder;
    private Paint paint;
    private Paint bgPaint;
    /**
     * Volatile, because the UI thread clears it and the draw thread reads it on each pass of the
     * loop.
     */
    private volatile boolean running;
    private DrawThread drawThread;
    private float danmakuHeight;
    private float danmakuPadding;
    private SongPlayer songPlayer;
    private AvatarDownloader avatarDownloader;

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
        // In the layout editor, none of the drawing setup runs, and the paints and the downloader
        // stay null.
        if (!isInEditMode()) {
            setZOrderOnTop(true);
            holder = getHolder();
            holder.addCallback(this);
            holder.setFormat(PixelFormat.TRANSLUCENT);

            paint = new Paint();
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(Color.WHITE);
            paint.setTextSize(getResources().getDimensionPixelSize(R.dimen.font_size_small));

            bgPaint = new Paint();
            bgPaint.setStyle(Paint.Style.FILL);
            // Black with alpha 0x80, which makes it about half transparent, behind each comment.
            bgPaint.setColor(0x80000000);

            danmakuHeight = getResources().getDimensionPixelSize(R.dimen.danmu_ku_height);
            danmakuPadding = getResources().getDimensionPixelSize(R.dimen.l_space);
            // Avatars are requested at the same pixel size as the danmaku height, so they fill the
            // square at the left end of each comment.
            avatarDownloader = new AvatarDownloader((int) danmakuHeight);

            setOnTouchListener(this);
        }
    }

    public void setSongPlayer(SongPlayer songPlayer) {
        this.songPlayer = songPlayer;
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        running = true;
        drawThread = new DrawThread();
        drawThread.start();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        running = false;
        boolean interrupted = false;
        // Keeps joining until the thread has ended, even if this thread is interrupted meanwhile.
        // Any interrupt is restored afterwards so the caller can still see it.
        while (drawThread != null) {
            try {
                drawThread.join();
                drawThread = null;
            } catch (InterruptedException e) {
                interrupted = true;
            }
        }
        if (interrupted) {
            Thread.currentThread().interrupt();
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        boolean handled;
        // Only a touch-down counts, and only while danmakus are shown. Returning false for
        // everything else leaves those events to other handlers.
        if (event.getAction() == MotionEvent.ACTION_DOWN && shouldShowDanmaku()) {
            handled = false;
            RectF rectF = new RectF();
            // Hit tests use the player's position directly, not the draw thread's smoothed
            // progress, so a hit may be off by up to that gap.
            int currentPosition = songPlayer.getCurrentPosition();
            synchronized (danmakusRWLock) {
                for (Danmaku danmaku : danmakus) {
                    if (danmaku != null && danmaku.timeToShow(currentPosition)) {
                        float x = danmaku.getX(currentPosition);
                        float y = danmaku.getY(getHeight());
                        rectF.left = x;
                        rectF.top = y;
                        // The hit area is the avatar square, danmakuHeight on each side, at the
                        // danmaku's top-left corner, not the whole comment.
                        rectF.right = x + danmakuHeight;
                        rectF.bottom = y + danmakuHeight;
                        // A danmaku without a user id cannot be tapped. The first hit opens that
                        // user's route and stops the search.
                        if (rectF.contains(event.getX(), event.getY()) && danmaku.getUserId() != null) {
                            Routers.open("user/" + danmaku.getUserId());
                            handled = true;
                            break;
                        }
                    }
                }
            }
        } else {
            handled = false;
        }
        return handled;
    }

    private boolean shouldShowDanmaku() {
        return danmakuOn && !danmakuPaused;
    }

    /**
     * Turns the danmaku functionality on or off.
     * While it is off, no danmaku is drawn or reacts to touches.
     */
    public void setDanmakuOn(boolean on) {
        this.danmakuOn = on;
    }

    /**
     * Pauses or resumes the danmakus.
     * While paused, no danmaku is drawn or reacts to touches.
     */
    public void setDanmakuPaused(boolean paused) {
        this.danmakuPaused = paused;
    }

    /**
     * Each bullet is added and its avatar load is queued while the lock is held. A bullet whose id
     * is already in the set keeps its existing entry.
     */
    public void addBullet(Bullet... bullets) {
        synchronized (danmakusRWLock) {
            for (Bullet bullet : bullets) {
                Danmaku danmaku = Danmaku.create(bullet);
                danmakus.add(danmaku);
                avatarDownloader.enqueue(danmaku);
            }
        }
    }

    /**
     * The hosting Context implements this interface to load bullets when the draw thread reaches a
     * new block id.
     */
    public interface BulletBlockLoader {
        void loadBulletBlock(int blockId);
    }

    class DrawThread extends Thread {
        private RectF rectF = new RectF();
        private Rect textBounds = new Rect();
        /**
         * Smoothed playback position used for drawing. doDraw declares a local with the same name
         * that holds the raw player position.
         */
        private int progress;
        /**
         * Duration of the previous frame, including its sleep, that is added to progress while the
         * song plays.
         */
        private int costTime;

        // The bullet blocks that have been loaded.
        private Set<Integer> loadedBlocks = new HashSet<>();

        @Override
        public void run() {
            while (running) {
                long startTime = System.currentTimeMillis();

                Canvas canvas = holder.lockCanvas();
                try {
                    // Any exception while drawing or posting ends the loop, and nothing is drawn
                    // again until a new surface starts a new thread.
                    doDraw(canvas);
                } catch (Exception e) {
                    e.printStackTrace();
                    break;
                }

                try {
                    holder.unlockCanvasAndPost(canvas);
                } catch (Exception e) {
                    e.printStackTrace();
                    break;
                }

                int paintCostTime = (int) (System.currentTimeMillis() - startTime);
                // keep the interval the same for different device
                long sleep = Math.max(0, 1000 / 60 - paintCostTime);
                try {
                    Thread.sleep(sleep);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

                costTime = (int) (System.currentTimeMillis() - startTime);
            }
        }

        private void doDraw(@Nullable Canvas canvas) {
            if (canvas == null) {
                return;
            }
            // The canvas is cleared to transparent first so that the previous frame's comments do
            // not stay on screen.
            canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);

            if (shouldShowDanmaku()) {
                int progress = songPlayer.getCurrentPosition();
                loadBulletBlockIfNeed(progress);
                // if the player position is more than 96 ms away from the drawn progress, resync
                if (this.progress == 0 || Math.abs(progress - this.progress) > 96) {
                    this.progress = progress;
                } else {
                    // only when playing, we update the progress
                    if (songPlayer.isPlaying()) {
                        this.progress += costTime;
                    }
                }

                synchronized (danmakusRWLock) {
                    for (Danmaku danmaku : danmakus) {
                        // Uses the smoothed field rather than the local player position, and so
                        // does drawDanmaku.
                        if (danmaku != null && danmaku.timeToShow(DrawThread.this.progress)) {
                            drawDanmaku(canvas, danmaku);
                        }
                    }
                }
            }
        }

        private void loadBulletBlockIfNeed(int progress) {
            // Converts to seconds. A block id changes 10 s before each multiple of 30 s, so 0 to
            // 19 s is block 0 and 20 to 49 s is block 1.
            progress /= 1000;
            int blockId = (progress + 10) / 30;
            // Each block is requested once per draw thread, because a new thread starts with an
            // empty set. If the Context is not a loader, nothing is requested and nothing is
            // recorded.
            if (!loadedBlocks.contains(blockId) && getContext() instanceof BulletBlockLoader) {
                ((BulletBlockLoader) getContext()).loadBulletBlock(blockId);
                loadedBlocks.add(blockId);
            }
        }

        private void drawDanmaku(Canvas canvas, Danmaku danmaku) {
            String text = danmaku.getContent();
            if (!TextUtils.isEmpty(text)) {
                float x = danmaku.getX(progress);
                float y = danmaku.getY(getHeight());
                paint.getTextBounds(text, 0, text.length(), textBounds);

                // draw bounds
                rectF.left = x;
                // The width is the text width plus two paddings plus one danmakuHeight for the
                // avatar slot. For example, a height of 40, padding of 16 and text width of 100
                // give 172.
                rectF.right = x + textBounds.width() + danmakuPadding + danmakuPadding + danmakuHeight;
                rectF.top = y;
                rectF.bottom = y + danmakuHeight;
                // Using the full height as the corner radius rounds both ends of the background.
                canvas.drawRoundRect(rectF, danmakuHeight, danmakuHeight, bgPaint);

                // draw text
                // center the text vertically within the danmaku height
                float move = danmakuHeight / 2 - textBounds.height() / 2;
                // need to move down since the text is from above left, negative textBounds.top to move to the bottom
                canvas.drawText(text, rectF.left + danmakuPadding / 2 + danmakuHeight, y - textBounds.top + move, paint);

                // draw avatar
                Bitmap bitmap = avatarDownloader.get(danmaku.getUserId());
                // Until the avatar has loaded, the avatar slot at the left stays empty.
                if (bitmap != null) {
                    canvas.drawBitmap(bitmap, x, y, null);
                }
            }
        }
    }
}
