/*
 * Provides the seven tabs of a tune picker for one event: hot, newest, and one to five stars.
 * Titles are read once from string resources in the constructor, and the length of the title array
 * sets the page count. So the titles and the getItem switch must stay in the same order. Each page
 * fragment is created on first request with the event id and the shared selection listener. It is
 * kept in its own field and returned again on later requests.
 */
package io.evrilio.app.ui.adapter;

import android.content.Context;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import io.evrilio.app.R;
import io.evrilio.app.ui.fragment.TunesBaseFragment;
import io.evrilio.app.ui.fragment.TunesHotestFragment;
import io.evrilio.app.ui.fragment.TunesRecentFragment;
import io.evrilio.app.ui.fragment.TunesStarsFragment;

public class TunePagerAdapter extends FragmentStatePagerAdapter {

    /**
     * Passed unchanged to every page fragment, which reports tune selections through it.
     */
    private final TunesBaseFragment.TuneSelectListener listener;
    private final String eventId;
    private TunesHotestFragment hotestFragment;
    private TunesRecentFragment recentFragment;
    private TunesStarsFragment oneStarFragment;
    private TunesStarsFragment twoStarsFragment;
    private TunesStarsFragment threeStarsFragment;
    private TunesStarsFragment fourStarsFragment;
    private TunesStarsFragment fiveStarsFragment;
    private String[] titles;

    public TunePagerAdapter(FragmentManager fm,
                            Context context,
                            String eventId,
                            TunesBaseFragment.TuneSelectListener listener) {
        super(fm);
        this.listener = listener;
        this.eventId = eventId;
        titles = new String[]{
                context.getString(R.string.hot),
                context.getString(R.string.newest),
                context.getString(R.string.one_star),
                context.getString(R.string.two_stars),
                context.getString(R.string.three_stars),
                context.getString(R.string.four_stars),
                context.getString(R.string.five_stars)
        };
    }

    @Override
    public TunesBaseFragment getItem(int position) {
        // Positions outside 0 to 6 match no case and return null.
        TunesBaseFragment fragment = null;
        switch (position) {
            case 0:
                if (hotestFragment == null) {
                    hotestFragment = TunesHotestFragment.newInstance(eventId, listener);
                }
                fragment = hotestFragment;
                break;
            case 1:
                if (recentFragment == null) {
                    recentFragment = TunesRecentFragment.newInstance(eventId, listener);
                }
                fragment = recentFragment;
                break;
            // Positions 2 to 6 map to star levels 1 to 5, so the star level is the position minus
            // one. For example, position 4 builds a three-star page titled by three_stars.
            case 2:
                // TunesStarsFragment.newInstance takes the listener first and the event id last,
                // unlike the two list fragments above.
                if (oneStarFragment == null) {
                    oneStarFragment = TunesStarsFragment.newInstance(listener, 1, eventId);
                }
                fragment = oneStarFragment;
                break;
            case 3:
                if (twoStarsFragment == null) {
                    twoStarsFragment = TunesStarsFragment.newInstance(listener, 2, eventId);
                }
                fragment = twoStarsFragment;
                break;
            case 4:
                if (threeStarsFragment == null) {
                    threeStarsFragment = TunesStarsFragment.newInstance(listener, 3, eventId);
                }
                fragment = threeStarsFragment;
                break;
            case 5:
                if (fourStarsFragment == null) {
                    fourStarsFragment = TunesStarsFragment.newInstance(listener, 4, eventId);
                }
                fragment = fourStarsFragment;
                break;
            case 6:
                if (fiveStarsFragment == null) {
                    fiveStarsFragment = TunesStarsFragment.newInstance(listener, 5, eventId);
                }
                fragment = fiveStarsFragment;
                break;
        }
        return fragment;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Indexes the array directly, so a position outside 0 to 6 throws
        // ArrayIndexOutOfBoundsException.
        return titles[position];
    }

    @Override
    public int getCount() {
        return titles.length;
    }
}
