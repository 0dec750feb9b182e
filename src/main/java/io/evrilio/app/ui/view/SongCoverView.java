/*
 * Square cover card that shows a song's title, singer, background music and producer, then fades
 * out and removes itself from its parent. render fills the texts and dissmissCover schedules the
 * fade; both act only while the view is attached. The delayed runnable and the animation end check
 * the parent again, because the view may be removed in the meantime.
 */
package io.evrilio.app.ui.view;

import android.content.Context;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.ObjectAnimator;

import io.evrilio.app.R;
import io.evrilio.app.entity.Song;
import io.evrilio.app.util.DeviceUtil;

public class SongCoverView extends RelativeLayout {

    @Bind(R.id.song_producer_name)
    TextView producer;

    @Bind(R.id.song_bgm_name)
    TextView bgm;

    @Bind(R.id.song_singer_name)
    TextView singer;

    @Bind(R.id.song_title)
    TextView title;

    public SongCoverView(Context context) {
        super(context);
        init();
    }

    public SongCoverView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SongCoverView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // Inflated without a root and added with its height set to the real screen width, so the
        // content is laid out as a square matching the screen's width.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.view_song_cover, null);
        Point point = DeviceUtil.getRealScreenSize(getContext());
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, point.x);
        addView(view, layoutParams);
        ButterKnife.bind(this);
    }

    public void render(Song song) {
        if (getParent() != null) {
            // A song with no owner leaves the producer text unchanged; tune and singer are read
            // without a null check.
            if (song.getOwner() != null) {
                producer.setText(song.getOwner().getNickname());
            }
            bgm.setText(song.getTune().getName());
            singer.setText(song.getSinger().getName());
            title.setText(song.getName());
        }
    }

    public void dissmissCover(long dissmissDuration) {
        /**
         * 显示时长：最长为5s。
         */
        if (getParent() != null) {
            // The delay before fading is capped at 5000 ms, and the fade itself lasts 500 ms. A
            // request of 8000 waits 5000 ms, so the cover is gone about 5500 ms after the call; a
            // request of 2000 waits only 2000 ms.
            long coverDissmissDuration = Math.min(dissmissDuration, 5000);
            fadeOut(coverDissmissDuration, 500);
        }
    }

    private void fadeOut(final long delay, final long duration) {
        postDelayed(new Runnable() {
            @Override
            public void run() {
                if (SongCoverView.this.getParent() != null) {
                    ObjectAnimator animator = ObjectAnimator.ofFloat(
                            SongCoverView.this, "alpha", 1f, 0f).setDuration(duration);
                    animator.addListener(new com.nineoldandroids.animation.Animator.AnimatorListener() {
                        @Override
                        public void onAnimationStart(com.nineoldandroids.animation.Animator animation) {

                        }

                        @Override
                        public void onAnimationEnd(com.nineoldandroids.animation.Animator animation) {
                            // Removing the view when the fade ends is what dismisses the cover;
                            // the parent check skips removal if something else already detached
                            // it.
                            if (SongCoverView.this.getParent() != null) {
                                ((ViewGroup) SongCoverView.this.getParent()).removeView(SongCoverView.this);
                            }
                        }

                        @Override
                        public void onAnimationCancel(com.nineoldandroids.animation.Animator animation) {

                        }

                        @Override
                        public void onAnimationRepeat(com.nineoldandroids.animation.Animator animation) {

                        }
                    });
                    animator.start();
                }
            }
        }, delay);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Forces the measured height to equal the measured width, whatever height the parent
        // offered, which keeps the cover square.
        int measureWidth = getMeasuredWidth();
        int measureHeight = measureWidth;
        setMeasuredDimension(measureWidth, measureHeight);
    }
}
