/*
 * Backs a two-page pager: position 0 yields the recommend fragment and every other position the
 * recent fragment. Each is created on first request and then reused from its cached field. Page
 * titles follow the same split of position 0 against the rest.
 */
package io.evrilio.app.ui.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import io.evrilio.app.ui.fragment.MainRecentFragment;
import io.evrilio.app.ui.fragment.MainRecommendFragment;

public class MainPagerAdapter extends FragmentPagerAdapter {
    private MainRecommendFragment recommendFragment;
    private MainRecentFragment recentFragment;

    public MainPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return position == 0 ? "推荐" : "最新";
    }

    @Override
    public Fragment getItem(int position) {
        return position == 0 ? getRecommendFragment() : getRecentFragment();
    }

    @Override
    public int getCount() {
        return 2;
    }

    /**
     * Creates the instance lazily, so repeated getItem calls for this page return the same
     * fragment.
     */
    private Fragment getRecentFragment() {
        if (recentFragment == null) {
            recentFragment = MainRecentFragment.newInstance();
        }
        return recentFragment;
    }

    private Fragment getRecommendFragment() {
        if (recommendFragment == null) {
            recommendFragment = MainRecommendFragment.newInstance();
        }
        return recommendFragment;
    }
}
