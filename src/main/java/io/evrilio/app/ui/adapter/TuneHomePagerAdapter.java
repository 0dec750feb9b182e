/*
 * Supplies the two pages of a tune's home screen: a hot-songs list at position 0 and a
 * recent-songs list at any other position. Each page is created once for the tune id and then
 * reused. When the pager instantiates a page, the page is cast to InnerScrollerContainer. If an
 * outer scroller has been set, the page is also linked to it along with its position. So
 * setOuterScroller must be called before pages are instantiated, or those pages stay unlinked.
 */
package io.evrilio.app.ui.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import io.evrilio.app.ui.fragment.TuneHotSongFragment;
import io.evrilio.app.ui.fragment.TuneRecentSongFragment;
import io.evrilio.app.ui.view.mhvp.InnerScrollerContainer;
import io.evrilio.app.ui.view.mhvp.OuterPagerAdapter;
import io.evrilio.app.ui.view.mhvp.OuterScroller;

public class TuneHomePagerAdapter extends FragmentPagerAdapter implements OuterPagerAdapter {
    private String tuneId;
    private Fragment hotFragment, recentFragment;
    private OuterScroller outerScroller;

    public TuneHomePagerAdapter(FragmentManager fm, String tuneId) {
        super(fm);
        this.tuneId = tuneId;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Both page fragments must implement InnerScrollerContainer, or this cast fails.
        InnerScrollerContainer fragment = (InnerScrollerContainer) super.instantiateItem(container, position);
        // This runs for reattached pages as well as new ones, because super.instantiateItem
        // returns whichever fragment it used.
        if (outerScroller != null) {
            fragment.setOuterScroller(outerScroller, position);
        }
        return fragment;
    }

    @Override
    public Fragment getItem(int position) {
        // Only position 0 yields the hot list, so getCount of 2 leaves position 1 for the recent
        // list.
        return position == 0 ? getHotFragment() : getRecentFragment();
    }

    @Override
    public void setOuterScroller(OuterScroller outerScroller) {
        this.outerScroller = outerScroller;
    }

    @Override
    public int getCount() {
        return 2;
    }

    private Fragment getRecentFragment() {
        if (recentFragment == null) {
            recentFragment = TuneRecentSongFragment.newInstance(tuneId);
        }
        return recentFragment;
    }

    private Fragment getHotFragment() {
        if (hotFragment == null) {
            hotFragment = TuneHotSongFragment.newInstance(tuneId);
        }
        return hotFragment;
    }
}
