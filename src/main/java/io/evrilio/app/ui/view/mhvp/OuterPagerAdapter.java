/*
 * Lets a pager adapter be handed the outer scroller it works with.
 */
package io.evrilio.app.ui.view.mhvp;

public interface OuterPagerAdapter {
    void setOuterScroller(OuterScroller outerScroller);
}
