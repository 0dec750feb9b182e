/*
 * Wraps a ViewPager and a row of indicator images. Pager positions without bound are folded by
 * modulo into item indices for the holders, the indicators and the forwarded listener calls. A
 * Runnable that reposts itself moves one page per delay, and touches pause it.
 */
package com.bigkoo.convenientbanner;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.holder.Holder;

import java.util.List;

/**
 * Stand-in for the ConvenientBanner library: a ViewPager that loops over its items (past the last
 * page comes the first), turns by itself after startTurning, stops turning while touched, and shows
 * one indicator per item. Listeners see item positions (0 to size - 1).
 */
public class ConvenientBanner<T> extends FrameLayout {
    /** Where the indicators sit along the bottom edge. */
    public enum PageIndicatorAlign {
        /**
         * This stub's enum has centered alignment alone, while the library's enum also offers
         * alignment to the parent's left and right.
         */
        CENTER_HORIZONTAL(Gravity.CENTER_HORIZONTAL);

        final int gravity;

        PageIndicatorAlign(int gravity) {
            this.gravity = gravity;
        }
    }

    private final ViewPager viewPager;
    private final LinearLayout indicators;
    private List<T> items;
    private int[] indicatorIds;
    private ViewPager.OnPageChangeListener pageChangeListener;
    private long turningDelay;
    private final Runnable turn = new Runnable() {
        @Override
        public void run() {
            viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
            postDelayed(this, turningDelay);
        }
    };

    public ConvenientBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
        viewPager = new ViewPager(context);
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        indicators = new LinearLayout(context);
        addView(indicators, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float offset, int offsetPixels) {
                if (pageChangeListener != null && !items.isEmpty()) {
                    pageChangeListener.onPageScrolled(position % items.size(), offset, offsetPixels);
                }
            }

            @Override
            public void onPageSelected(int position) {
                showIndicator(position % items.size());
                if (pageChangeListener != null) {
                    pageChangeListener.onPageSelected(position % items.size());
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                if (pageChangeListener != null) {
                    pageChangeListener.onPageScrollStateChanged(state);
                }
            }
        });
    }

    /** Replaces the items; each page view comes from a new holder of the creator. */
    public ConvenientBanner<T> setPages(final CBViewHolderCreator<? extends Holder<T>> creator, List<T> datas) {
        items = datas;
        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return items.isEmpty() ? 0 : Integer.MAX_VALUE;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                Holder<T> holder = creator.createHolder();
                View view = holder.createView(getContext());
                holder.UpdateUI(getContext(), position % items.size(), items.get(position % items.size()));
                container.addView(view);
                return view;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }
        });
        if (!items.isEmpty()) {
            // starts mid-way so there are pages on both sides; a multiple of the size shows item 0
            int middle = Integer.MAX_VALUE / 2;
            viewPager.setCurrentItem(middle - middle % items.size(), false);
        }
        return setPageIndicator(indicatorIds);
    }

    /** ids[0] marks the other items, ids[1] the current one. */
    public ConvenientBanner<T> setPageIndicator(int[] ids) {
        indicatorIds = ids;
        indicators.removeAllViews();
        if (ids != null && items != null) {
            for (int i = 0; i < items.size(); i++) {
                indicators.addView(new ImageView(getContext()));
            }
            if (!items.isEmpty()) {
                showIndicator(viewPager.getCurrentItem() % items.size());
            }
        }
        return this;
    }

    public ConvenientBanner<T> setPageIndicatorAlign(PageIndicatorAlign align) {
        ((LayoutParams) indicators.getLayoutParams()).gravity = Gravity.BOTTOM | align.gravity;
        indicators.requestLayout();
        return this;
    }

    public ViewPager getViewPager() {
        return viewPager;
    }

    public ConvenientBanner<T> setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        pageChangeListener = listener;
        return this;
    }

    /** Moves to the next page every delay ms; a new call restarts the timer. */
    public ConvenientBanner<T> startTurning(long delay) {
        turningDelay = delay;
        removeCallbacks(turn);
        postDelayed(turn, delay);
        return this;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (turningDelay > 0) {
            int action = ev.getActionMasked();
            if (action == MotionEvent.ACTION_DOWN) {
                removeCallbacks(turn);
            } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                startTurning(turningDelay);
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    private void showIndicator(int current) {
        for (int i = 0; indicatorIds != null && i < indicators.getChildCount(); i++) {
            ((ImageView) indicators.getChildAt(i)).setImageResource(indicatorIds[i == current ? 1 : 0]);
        }
    }
}
