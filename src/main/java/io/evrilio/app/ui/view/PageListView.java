/*
 * A list with three loading paths. Scrolling to the end loads more items, and a parent
 * RefreshLayout supplies swipe refresh. A pull-down at the top stretches a header view, fills a
 * progress view, and reports a refresh to the RefreshListener if released far enough. The internal
 * scroll listener sends load-more to that same listener and forwards scroll callbacks to an
 * optional ScrollListener. Callers end each load with completeLoadMore, finishLoading or
 * completeRefresh.
 */
package io.evrilio.app.ui.view;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import io.evrilio.app.R;
import io.evrilio.app.util.DensityUtil;

public class PageListView extends ListView implements SwipeRefreshLayout.OnRefreshListener {

    /**
     * This is the platform scroll listener set in init; replacing it through the platform setter
     * would stop load-more and the ScrollListener forwarding.
     */
    private EndlessScrollListener scrollListener;
    private View footerView;
    private RefreshListener callback;
    private ScrollListener onScrollListener;
    /**
     * These are ids of views in the hosting Activity, and the pull gesture runs only while both
     * are positive.
     */
    private int pullLoadingViewId;
    private int scaleViewId;
    /**
     * Zero means no pull is being tracked, so a touch that starts exactly at y 0 counts as not
     * started.
     */
    private float downY;
    private View banner;
    private float upY;
    private float moveY;
    private int rawHeight;
    private PullProgressView progressView;

    public PageListView(Context context) {
        super(context);
        init(null);
    }

    public PageListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public PageListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }

    private void init(AttributeSet attrs) {
        scrollListener = new EndlessScrollListener();
        setOnScrollListener(scrollListener);

        // The footer is inflated without a parent and kept hidden; it joins the list only through
        // the addFooterView overrides.
        footerView = LayoutInflater.from(getContext()).inflate(R.layout.footer_loading_more, null);
        footerView.setVisibility(INVISIBLE);

        if (attrs != null) {
            TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.InnerListView);
            // Positions 0 and 1 of the InnerListView styleable; a missing attribute gives 0, which
            // disables the pull.
            pullLoadingViewId = a.getResourceId(0, 0);
            scaleViewId = a.getResourceId(1, 0);
            a.recycle();
        }

    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {

        // The pull logic runs only at the first item; every event still reaches the list below.
        if (getFirstVisiblePosition() == 0 && getChildCount() > 0 && pullLoadingViewId > 0 && scaleViewId > 0) {
            switch (ev.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // Tracking starts only if the first row's top is at zero, meaning the list is
                    // not partly scrolled.
                    if (getChildAt(0).getY() == 0) {
                        downY = ev.getY();
                    }
                    break;
                case MotionEvent.ACTION_MOVE:
                    // A drag that began while the list was scrolled can still start tracking here
                    // once the list reaches its top, taking the current y as the start.
                    if (downY != 0 || getChildAt(0).getY() == 0) {
                        if (downY == 0) {
                            downY = ev.getY();
                        }
                        moveY = ev.getY();
                        float delta = moveY - downY;
                        if (delta > 0) {
                            // For example, a 60dp drag grows the header by 60dp and sets progress
                            // 0.5. A 200dp drag is capped at 120dp and gives progress 1.
                            final float MAX = DensityUtil.dp2px(120);
                            delta = Math.min(delta, MAX);
                            if (banner == null) {
                                // The header and progress view are looked up once in the Activity,
                                // so the context must be an Activity, and rawHeight is taken
                                // before any stretch.
                                banner = ((Activity) getContext()).findViewById(scaleViewId);
                                rawHeight = banner.getHeight();
                                progressView = (PullProgressView) ((Activity) getContext()).findViewById(pullLoadingViewId);
                            }
                            banner.getLayoutParams().height = (int) (rawHeight + delta);
                            // here we end up to 120dp
                            progressView.setProgress(delta / DensityUtil.dp2px(120));
                            setSelection(0);
                            banner.requestLayout();
                        }
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    if (downY != 0) {
                        upY = ev.getY();
                        if (upY <= downY) {
                            animateToReset();
                            downY = 0;
                            break;
                        }
                        final float MAX = DensityUtil.dp2px(120);
                        // The uncapped release distance is compared, so only a pull of at least
                        // 120dp starts a refresh.
                        if (upY - downY >= MAX && callback != null) {
                            progressView.loading();
                            callback.onRefresh();
                        }
                        // The header shrinks back either way, and a loading progress view stays
                        // loading until finishLoading.
                        animateToReset();
                        downY = 0;
                    }
                    break;
                default:
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    private void animateToReset() {
        if (banner != null) {
            if (!progressView.isLoading()) {
                progressView.reset();
            }
            // Animates over 200ms from the stretched height back to rawHeight, keeping the list at
            // its top on every frame.
            ValueAnimator animator = ValueAnimator.ofInt(banner.getHeight(), rawHeight);
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    int val = (Integer) animation.getAnimatedValue();
                    banner.getLayoutParams().height = val;
                    banner.requestLayout();
                    PageListView.this.setSelection(0);
                }
            });
            animator.setDuration(200);
            animator.start();
        }
    }

    public void finishLoading() {
        if (progressView != null) {
            progressView.reset();
        }
        completeLoadMore();
    }

    @Override
    public void addFooterView(View v) {
        super.addFooterView(v);
        // Removing and re-adding the loading footer keeps it after any footer a caller adds.
        removeFooterView(footerView);
        super.addFooterView(footerView);
    }

    @Override
    public void addFooterView(View v, Object data, boolean isSelectable) {
        super.addFooterView(v, data, isSelectable);
        removeFooterView(footerView);
        super.addFooterView(footerView, data, isSelectable);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
    }

    public void setRefreshListener(RefreshListener callback) {
        this.callback = callback;
        // Swipe refresh reaches onRefresh only when the parent is a RefreshLayout.
        if (getParent() instanceof RefreshLayout) {
            ((RefreshLayout) getParent()).setOnRefreshListener(this);
        }
    }

    public void setPullLoadingViewId(int pullLoadingViewId) {
        this.pullLoadingViewId = pullLoadingViewId;
    }

    public void setScaleViewId(int scaleViewId) {
        this.scaleViewId = scaleViewId;
    }

    public void completeRefresh() {
        if (getParent() instanceof RefreshLayout) {
            ((RefreshLayout) getParent()).setRefreshing(false);
        }
    }

    public void completeLoadMore() {
        scrollListener.setLoading(false);
        footerView.setVisibility(INVISIBLE);
    }

    public void disableLoadMore() {
        scrollListener.setEnabled(false);
        footerView.setVisibility(INVISIBLE);
    }

    @Override
    public void onRefresh() {
        // A refresh restarts paging: load-more is re-enabled after disableLoadMore and a pending
        // loading flag is cleared.
        scrollListener.setEnabled(true);
        scrollListener.setLoading(false);
        if (callback != null) {
            callback.onRefresh();
        }
    }

    /**
     * This overload takes the app's ScrollListener and leaves the internal listener in place; the
     * internal listener forwards each callback to it.
     */
    public void setOnScrollListener(ScrollListener onScrollListener) {
        this.onScrollListener = onScrollListener;
    }

    class EndlessScrollListener implements OnScrollListener {

        private boolean enabled;
        private boolean loading;

        public EndlessScrollListener() {
            enabled = true;
        }

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            if (onScrollListener != null) {
                onScrollListener.onScrollStateChanged(view, scrollState);
            }
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            if (enabled && !loading) {
                // True when the last item is visible. For example, with 20 items, 8 visible and
                // the first at 12, 20 - 8 = 12 <= 12.
                if (totalItemCount - visibleItemCount <= firstVisibleItem) {
                    // firstVisibleItem > 0 stops a list resting at its top from loading. loading
                    // stays true until completeLoadMore or onRefresh.
                    if (callback != null && firstVisibleItem > 0) {
                        loading = true;
                        callback.onLoadMore();
                        footerView.setVisibility(VISIBLE);
                    }
                }
            }
            if (onScrollListener != null) {
                onScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
            }
        }

        public void setEnabled(boolean enabled) {
            this.enabled = enabled;
        }

        public void setLoading(boolean loading) {
            this.loading = loading;
        }
    }

    /**
     * Both callbacks do nothing by default, so a subclass overrides only what it needs.
     */
    public static abstract class RefreshListener {
        public void onRefresh() {
        }

        public void onLoadMore() {
        }
    }

    public static abstract class ScrollListener {
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        }

        public void onScrollStateChanged(AbsListView view, int scrollState) {
        }
    }
}
