/*
 * Lets a container take an outer scroller with totalScrollY and expose its inner scroller.
 */
package io.evrilio.app.ui.view.mhvp;

public interface InnerScrollerContainer {
    void setOuterScroller(OuterScroller outerScroller, int totalScrollY);

    InnerScroller getInnerScroller();
}
