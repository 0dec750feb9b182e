/*
 * Backs a two-tab ranking pager whose tabs are the 3-day and 7-day rankings. Both are
 * RankingListFragment instances, each created once for its period and then cached. Titles are read
 * from string resources in the constructor, and the length of that array also fixes the page
 * count.
 */
package io.evrilio.app.ui.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import io.evrilio.app.R;
import io.evrilio.app.ui.fragment.RankingListFragment;

public class RankingPagerAdapter extends FragmentStatePagerAdapter {

    /**
     * Cached so that a repeated getItem for the same position hands back the same instance rather
     * than a new fragment.
     */
    private RankingListFragment ranking3DFragment;
    private RankingListFragment ranking7DayFragment;

    private String[] titles;

    public RankingPagerAdapter(FragmentManager fm, Context context) {
        super(fm);

        titles = new String[]{
                context.getString(R.string.tab_3d_ranking),
                context.getString(R.string.tab_7d_ranking)
        };
    }

    @Override
    public Fragment getItem(int position) {
        // Positions other than 0 and 1 fall through and return null; getCount keeps the pager's
        // requests within that range.
        Fragment fragment = null;
        switch (position) {
            case 0:
                if (ranking3DFragment == null) {
                    ranking3DFragment = RankingListFragment.newInstance(RankingListFragment.PERIOD_3_DAY);
                }
                fragment = ranking3DFragment;
                break;
            case 1:
                if (ranking7DayFragment == null) {
                    ranking7DayFragment = RankingListFragment.newInstance(RankingListFragment.PERIOD_7_DAY);
                }
                fragment = ranking7DayFragment;
                break;
        }
        return fragment;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles[position];
    }

    @Override
    public int getCount() {
        return titles.length;
    }
}
