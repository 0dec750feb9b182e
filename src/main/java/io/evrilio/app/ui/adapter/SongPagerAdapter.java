/*
 * Supplies the three pages of a song screen to a ViewPager: the intro at page 0, the lyrics at 1
 * and the comments at 2. Each fragment is created on first request and then kept in a field, so
 * repeated getItem calls for the same page return the same instance. The class also implements
 * OuterPagerAdapter and stores the OuterScroller it is given.
 */
package io.evrilio.app.ui.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import io.evrilio.app.ui.fragment.SongCommentsFragment;
import io.evrilio.app.ui.fragment.SongIntroFragment;
import io.evrilio.app.ui.fragment.SonglrcFragment;
import io.evrilio.app.ui.view.mhvp.OuterPagerAdapter;
import io.evrilio.app.ui.view.mhvp.OuterScroller;

public class SongPagerAdapter extends FragmentPagerAdapter implements OuterPagerAdapter {
    private Fragment introFragment;
    private Fragment lrcFragment;
    private Fragment commentsFragment;
    private OuterScroller outerScroller;

    public SongPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        Fragment fm;
        switch (position) {
            case 0:
                fm = getIntroFragment();
                break;
            case 1:
                fm = getLrcFragment();
                break;
            case 2:
                fm = getCommentsFragment();
                break;
            // Positions outside 0..2 fall back to the intro fragment, though getCount keeps the
            // pager within three pages.
            default:
                fm = getIntroFragment();
                break;
        }
        return fm;
    }

    @Override
    public void setOuterScroller(OuterScroller outerScroller) {
        this.outerScroller = outerScroller;
    }

    @Override
    public int getCount() {
        return 3;
    }

    /**
     * Created on first call, then the cached instance is returned; the intro and lyrics getters
     * below follow the same pattern.
     */
    private Fragment getCommentsFragment() {
        if (commentsFragment == null) {
            commentsFragment = SongCommentsFragment.newInstance();
        }
        return commentsFragment;
    }

    private Fragment getIntroFragment() {
        if (introFragment == null) {
            introFragment = SongIntroFragment.newInstance();
        }
        return introFragment;
    }

    private Fragment getLrcFragment() {
        if (lrcFragment == null) {
            lrcFragment = SonglrcFragment.newInstance();
        }
        return lrcFragment;
    }
}
