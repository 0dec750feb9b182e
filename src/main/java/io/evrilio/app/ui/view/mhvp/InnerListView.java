package io.evrilio.app.ui.view.mhvp;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;

import io.evrilio.app.ui.view.PageListView;

/**
 * PageListView in a page of a MagicHeaderViewPager: a blank row as tall as the header leads the
 * list, and every scroll is reported so the header follows.
 */
public class InnerListView extends PageListView implements InnerScroller {
    private OuterScroller outerScroller;
    private int index;
    private View spacer;

    public InnerListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * A null outer scroller, as on pages outside a MagicHeaderViewPager, leaves a plain list.
     */
    @Override
    public void register2Outer(OuterScroller outerScroller, int index) {
        this.outerScroller = outerScroller;
        this.index = index;
        if (outerScroller != null) {
            if (spacer == null) {
                spacer = new View(getContext());
                addHeaderView(spacer, null, false);
            }
            setHeaderHeight(outerScroller.getHeaderHeight());
            outerScroller.registerInnerScroller(index, this);
        }
    }

    public void setOnRefreshListener(final OnRefreshListener listener) {
        setRefreshListener(new RefreshListener() {
            @Override
            public void onRefresh() {
                listener.onRefresh();
            }

            @Override
            public void onLoadMore() {
                listener.onLoadMore();
            }
        });
    }

    @Override
    public void setHeaderHeight(int height) {
        spacer.setLayoutParams(new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT, height));
    }

    @Override
    public void syncScroll(int offset, int max) {
        if (offset < max || getInnerScrollY() < max) {
            setSelectionFromTop(0, -offset);
        }
    }

    /**
     * Once the blank row is out of sight the header is fully scrolled away, whatever the exact
     * distance.
     */
    private int getInnerScrollY() {
        View first = getChildAt(0);
        if (first == null) {
            return 0;
        }
        return getFirstVisiblePosition() == 0 ? -first.getTop() : Integer.MAX_VALUE;
    }

    /**
     * Called by AbsListView after each touch or fling scroll.
     */
    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        reportScroll();
    }

    /**
     * Data changes and selections move the rows without a scroll.
     */
    @Override
    protected void layoutChildren() {
        super.layoutChildren();
        reportScroll();
    }

    private void reportScroll() {
        if (outerScroller != null) {
            outerScroller.onInnerScroll(index, getInnerScrollY());
        }
    }
}
