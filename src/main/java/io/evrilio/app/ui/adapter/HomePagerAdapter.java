/*
 * Supplies the two home tabs: recommended content at position 0 and recent content at every other
 * position, titled by getPageTitle. Each fragment is created once on first request and then
 * reused. instantiateItem attaches the outer scroller and the page index to every instantiated
 * page when a scroller has been set.
 */
package io.evrilio.app.ui.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import io.evrilio.app.ui.fragment.HomeRecentFragment;
import io.evrilio.app.ui.fragment.HomeRecommendFragment;
import io.evrilio.app.ui.view.mhvp.InnerScrollerContainer;
import io.evrilio.app.ui.view.mhvp.OuterPagerAdapter;
import io.evrilio.app.ui.view.mhvp.OuterScroller;

public class HomePagerAdapter extends FragmentPagerAdapter implements OuterPagerAdapter {

    private HomeRecommendFragment recommendFragment;
    private HomeRecentFragment recentFragment;
    private OuterScroller outerScroller;

    public HomePagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The cast requires both fragments to implement InnerScrollerContainer. Pages instantiated
        // before setOuterScroller is called do not receive the scroller.
        InnerScrollerContainer fragment = (InnerScrollerContainer) super.instantiateItem(container, position);
        if (outerScroller != null) {
            fragment.setOuterScroller(outerScroller, position);
        }
        return fragment;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return position == 0 ? "推荐" : "最新";
    }

    @Override
    public Fragment getItem(int position) {
        // Any position other than 0 maps to the recent fragment. getCount limits the pager to
        // positions 0 and 1.
        return position == 0 ? getRecommendFragment() : getRecentFragment();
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
            recentFragment = HomeRecentFragment.newInstance();
        }
        return recentFragment;
    }

    private Fragment getRecommendFragment() {
        if (recommendFragment == null) {
            recommendFragment = HomeRecommendFragment.newInstance();
        }
        return recommendFragment;
    }
}
