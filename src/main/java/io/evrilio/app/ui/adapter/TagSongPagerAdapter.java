/*
 * Pages two song lists for one tag in a ViewPager. Page 0 is a TagSongFragment created with second
 * argument 0, and page 1 one created with 1, both for the tag id given at construction. Each
 * fragment is created on the first getItem call and cached in a field, so later calls return the
 * same instance. Positions other than 0 and 1 return null.
 */
package io.evrilio.app.ui.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import io.evrilio.app.ui.fragment.TagSongFragment;

public class TagSongPagerAdapter extends FragmentPagerAdapter {
    private TagSongFragment hotSong;
    private TagSongFragment latestSong;
    private String tagId;

    public TagSongPagerAdapter(FragmentManager fm, String tagId) {
        super(fm);
        this.tagId = tagId;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        return super.instantiateItem(container, position);
    }

    @Override
    public Fragment getItem(int position) {
        if (position == 0)
            return getHotSongFragment();
        if (position == 1)
            return getLatestSongFragment();
        return null;
    }

    @Override
    public int getCount() {
        return 2;
    }

    /**
     * Created on first request with the tag id held at that moment, then reused.
     */
    private Fragment getHotSongFragment() {
        if (hotSong == null) {
            hotSong = TagSongFragment.newInstance(tagId, 0);
        }
        return hotSong;
    }

    private Fragment getLatestSongFragment() {
        if (latestSong == null) {
            latestSong = TagSongFragment.newInstance(tagId, 1);
        }
        return latestSong;
    }
}
