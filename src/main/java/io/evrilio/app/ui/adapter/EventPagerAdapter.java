/*
 * Supplies the two tabs of an event page: position 0 shows the hottest entries and position 1 the
 * recent ones. Each fragment is created lazily from the event id. instantiateItem records the
 * fragment instance actually in use, and if an outer scroller has been set it attaches that
 * scroller together with the page index. setEvent forwards a new event to whichever fragments have
 * been recorded so far.
 */
package io.evrilio.app.ui.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import io.evrilio.app.entity.Event;
import io.evrilio.app.ui.fragment.EventHotestFragment;
import io.evrilio.app.ui.fragment.EventRecentFragment;
import io.evrilio.app.ui.view.mhvp.InnerScrollerContainer;
import io.evrilio.app.ui.view.mhvp.OuterPagerAdapter;
import io.evrilio.app.ui.view.mhvp.OuterScroller;

public class EventPagerAdapter extends FragmentPagerAdapter implements OuterPagerAdapter {

    private EventHotestFragment hotestFragment;
    private EventRecentFragment recentFragment;
    private String eventId;
    private OuterScroller outerScroller;

    public EventPagerAdapter(FragmentManager fm, String eventId) {
        super(fm);
        this.eventId = eventId;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // FragmentPagerAdapter can return a fragment already held by the FragmentManager rather
        // than one from getItem. Recording the returned instance keeps setEvent aimed at the live
        // fragments. The cast requires every page to implement InnerScrollerContainer.
        InnerScrollerContainer fragment = (InnerScrollerContainer) super.instantiateItem(container, position);
        if (fragment instanceof EventHotestFragment) {
            hotestFragment = (EventHotestFragment) fragment;
        } else if (fragment instanceof EventRecentFragment) {
            recentFragment = (EventRecentFragment) fragment;
        }
        // A scroller set after the pages already exist is not passed to them here.
        if (outerScroller != null) {
            fragment.setOuterScroller(outerScroller, position);
        }
        return fragment;
    }

    @Override
    public Fragment getItem(int position) {
        if (position == 0) {
            return getHotestFragment();
        } else if (position == 1) {
            return getRecentFragment();
        }
        // getCount is 2, so this branch is not reached through the pager.
        return null;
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
            recentFragment = EventRecentFragment.newInstance(eventId);
        }
        return recentFragment;
    }

    private Fragment getHotestFragment() {
        if (hotestFragment == null) {
            hotestFragment = EventHotestFragment.newInstance(eventId);
        }
        return hotestFragment;
    }

    /**
     * Fragments not yet instantiated are skipped. Those fragments start from the eventId alone.
     */
    public void setEvent(Event event) {
        if (hotestFragment != null) {
            hotestFragment.setEvent(event);
        }
        if (recentFragment != null) {
            recentFragment.setEvent(event);
        }
    }

}
