/*
 * Supplies the two pages of a singer screen: hot songs at position 0 and recent songs at position
 * 1, both built for the same singerId. Each page fragment is created only once and cached. When a
 * page is instantiated it is linked to the shared OuterScroller, if one has been set, along with
 * its page position.
 */
package io.evrilio.app.ui.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import io.evrilio.app.ui.fragment.SingerHotSongFragment;
import io.evrilio.app.ui.fragment.SingerRecentSongFragment;
import io.evrilio.app.ui.view.mhvp.InnerScrollerContainer;
import io.evrilio.app.ui.view.mhvp.OuterPagerAdapter;
import io.evrilio.app.ui.view.mhvp.OuterScroller;

public class SingerPagerAdapter extends FragmentPagerAdapter implements OuterPagerAdapter {

  private String singerId;
  private Fragment recentFragment;
  private Fragment hotFragment;
  private OuterScroller outerScroller;

  public SingerPagerAdapter(FragmentManager fm, String singerId) {
    super(fm);
    this.singerId = singerId;
  }

  @Override
  public Object instantiateItem(ViewGroup container, int position) {
    // Both page fragments must implement InnerScrollerContainer, or this cast fails.
    // super.instantiateItem may return a fragment the FragmentManager already holds instead of
    // calling getItem.
    InnerScrollerContainer fragment = (InnerScrollerContainer) super.instantiateItem(container, position);
    // Only pages instantiated after setOuterScroller has been called are linked to the scroller.
    if (outerScroller != null) {
      fragment.setOuterScroller(outerScroller, position);
    }
    return fragment;
  }

  @Override
  public Fragment getItem(int position) {
    // Any position other than 0 maps to the recent page, which matches getCount being 2.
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

  /**
   * Created on first request and then reused, so each page fragment exists once for each adapter.
   */
  private Fragment getRecentFragment() {
    if (recentFragment == null) {
      recentFragment = SingerRecentSongFragment.newInstance(singerId);
    }

    return recentFragment;
  }

  private Fragment getHotFragment() {
    if (hotFragment == null) {
      hotFragment = SingerHotSongFragment.newInstance(singerId);
    }

    return hotFragment;
  }
}
