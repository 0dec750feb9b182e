/*
 * Pages two song-list fragments for one circle in a ViewPager. Page 0 is built with code 2001 and
 * page 1 with code 1001, both for the circle id given at construction, and getPageTitle gives each
 * page a fixed title. Each fragment is created on first request and cached, so the same instance
 * is returned afterwards.
 */
package io.evrilio.app.ui.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import io.evrilio.app.ui.fragment.TribeSonglistFragment;

public class TribePageAdapter extends FragmentPagerAdapter {
    private TribeSonglistFragment recommandFragment;
    private String circleId;
    private TribeSonglistFragment latestFragment;

    public TribePageAdapter(FragmentManager fm, String circleId) {
        super(fm);
        this.circleId = circleId;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Positions other than 0 and 1 get an empty title.
        String str = "";
        switch (position) {
            case 0:
                str = "最新";
                break;
            case 1:
                str = "热门";
                break;
        }
        return str;
    }

    @Override
    public int getCount() {
        return 2;
    }

    @Override
    public Fragment getItem(int position) {
        // Positions outside 0 and 1 leave this null, and null is returned.
        TribeSonglistFragment fragment = null;
        switch (position) {
            case 0:
                // Created once on first request, using the circle id held at that moment.
                if (latestFragment == null) {
                    latestFragment = TribeSonglistFragment.newInstance(circleId, 2001);
                }
                fragment = latestFragment;
                break;
            case 1:
                if (recommandFragment == null) {
                    recommandFragment = TribeSonglistFragment.newInstance(circleId, 1001);
                }
                fragment = recommandFragment;
                break;
        }
        return fragment;
    }
}
