package io.evrilio.app.ui.view.mhvp;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.SparseArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import io.evrilio.app.R;

/**
 * A header over a pager of inner scrollers. The header, ending in a tabs area, slides up as the
 * current page scrolls, until only the tabs area is left; moving the pager lines the other pages
 * up with it.
 */
public abstract class MagicHeaderViewPager extends FrameLayout implements OuterScroller {
    private final ViewPager viewPager;
    private final LinearLayout header;
    private final LinearLayout tabsArea;
    private final SparseArray<InnerScroller> innerScrollers = new SparseArray<>();

    public MagicHeaderViewPager(Context context) {
        super(context);
        viewPager = new ViewPager(context);
        // FragmentPagerAdapter adds its pages, new or restored, to the container with this id.
        viewPager.setId(R.id.magic_header_pager);
        addView(viewPager);
        header = new LinearLayout(context);
        header.setOrientation(LinearLayout.VERTICAL);
        tabsArea = new LinearLayout(context);
        header.addView(tabsArea);
        addView(header, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        initTabsArea(tabsArea);
        header.addOnLayoutChangeListener(new OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom,
                                       int oldLeft, int oldTop, int oldRight, int oldBottom) {
                if (bottom - top != oldBottom - oldTop) {
                    for (int i = 0; i < innerScrollers.size(); i++) {
                        innerScrollers.valueAt(i).setHeaderHeight(bottom - top);
                    }
                }
            }
        });
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                syncPages();
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                if (state == ViewPager.SCROLL_STATE_DRAGGING) {
                    syncPages();
                }
            }
        });
    }

    protected abstract void initTabsArea(LinearLayout container);

    public ViewPager getViewPager() {
        return viewPager;
    }

    /**
     * An OuterPagerAdapter gets this pager as the outer scroller of its pages.
     */
    public void setPagerAdapter(PagerAdapter adapter) {
        if (adapter instanceof OuterPagerAdapter) {
            ((OuterPagerAdapter) adapter).setOuterScroller(this);
        }
        viewPager.setAdapter(adapter);
    }

    /**
     * Adds a view at the end of the header, above the tabs area.
     */
    public void addHeaderView(View view) {
        header.addView(view, header.getChildCount() - 1);
    }

    @Override
    public int getHeaderHeight() {
        return header.getHeight();
    }

    @Override
    public void registerInnerScroller(int index, InnerScroller innerScroller) {
        innerScrollers.put(index, innerScroller);
    }

    /**
     * Only the current page moves the header.
     */
    @Override
    public void onInnerScroll(int pageIndex, int scrollY) {
        if (pageIndex == viewPager.getCurrentItem()) {
            header.setTranslationY(-Math.min(scrollY, getMaxHeaderScroll()));
        }
    }

    private int getMaxHeaderScroll() {
        return header.getHeight() - tabsArea.getHeight();
    }

    private void syncPages() {
        int offset = (int) -header.getTranslationY();
        for (int i = 0; i < innerScrollers.size(); i++) {
            innerScrollers.valueAt(i).syncScroll(offset, getMaxHeaderScroll());
        }
    }
}
