package io.evrilio.app.ui.view.mhvp;

/**
 * Owner of the header that the inner scrollers of its pages move.
 */
public interface OuterScroller {
    int getHeaderHeight();

    void registerInnerScroller(int index, InnerScroller innerScroller);

    /**
     * scrollY is how far the page's content has scrolled from its top.
     */
    void onInnerScroll(int pageIndex, int scrollY);
}
