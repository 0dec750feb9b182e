/*
 * Supplies the song tabs of a user profile: published songs at position 0, and drafts at position
 * 1 only when the profile is the viewer's own. Each fragment is created once for the user id and
 * then reused. On instantiation a page is cast to InnerScrollerContainer. If an outer scroller has
 * been set beforehand, the page is also linked to it along with its position.
 */
package io.evrilio.app.ui.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import io.evrilio.app.ui.fragment.UserDraftSongFragment;
import io.evrilio.app.ui.fragment.UserPublishedSongFragment;
import io.evrilio.app.ui.view.mhvp.InnerScrollerContainer;
import io.evrilio.app.ui.view.mhvp.OuterPagerAdapter;
import io.evrilio.app.ui.view.mhvp.OuterScroller;

public class UserSongsPagerAdapter extends FragmentPagerAdapter implements OuterPagerAdapter {
    private Fragment publishedFragment;
    private Fragment draftFragment;
    private final String userId;
    private final boolean isSelf;
    private OuterScroller outerScroller;

    public UserSongsPagerAdapter(FragmentManager fm, String userId, boolean isSelf) {
        super(fm);
        this.userId = userId;
        this.isSelf = isSelf;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Both fragment types must implement InnerScrollerContainer, or this cast fails.
        InnerScrollerContainer fragment = (InnerScrollerContainer) super.instantiateItem(container, position);
        if (outerScroller != null) {
            fragment.setOuterScroller(outerScroller, position);
        }
        return fragment;
    }

    @Override
    public void setOuterScroller(OuterScroller outerScroller) {
        this.outerScroller = outerScroller;
    }

    @Override
    public Fragment getItem(int position) {
        // Position 1 is reached only when isSelf is true, since getCount returns 1 otherwise; any
        // other position returns null.
        return position == 0 ? getPublishedSongsFragment() : position == 1 ? getDraftSongsFragment() : null;
    }

    @Override
    public int getCount() {
        return isSelf ? 2 : 1;
    }

    private Fragment getPublishedSongsFragment() {
        if (publishedFragment == null) {
            publishedFragment = UserPublishedSongFragment.newInstance(userId);
        }
        return publishedFragment;
    }

    private Fragment getDraftSongsFragment() {
        if (draftFragment == null) {
            draftFragment = UserDraftSongFragment.newInstance(userId);
        }
        return draftFragment;
    }
}
