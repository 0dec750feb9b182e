package io.evrilio.app.ui.view.mhvp;

/**
 * Scrolling page content below an outer scroller's header.
 */
public interface InnerScroller {
    void register2Outer(OuterScroller outerScroller, int index);

    /**
     * Height of the blank space that keeps the content's top below the header.
     */
    void setHeaderHeight(int height);

    /**
     * Scrolls to match a header scrolled away by offset. Once the header is at its limit max,
     * content scrolled further stays where it is.
     */
    void syncScroll(int offset, int max);
}
