/*
 * Binds HomeChannelsFragment's navigation bar, refresh layout and channel list to views in its
 * layout, sends clicks on the search button to onSearchClick, and clears the three fields on
 * unbind.
 */
package io.evrilio.app.ui.fragment;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import io.evrilio.app.R;

public class HomeChannelsFragment$$ViewBinder<T extends HomeChannelsFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.main_navigation_bar, "field 'navigationBar'");
    // navigationBar is declared as a plain View, so the found view is assigned without a cast.
    target.navigationBar = view;
    view = finder.findRequiredView(source, R.id.main_refresh_layout, "field 'refreshLayout'");
    target.refreshLayout = finder.castView(view, R.id.main_refresh_layout, "field 'refreshLayout'");
    view = finder.findRequiredView(source, R.id.home_channel_list, "field 'list'");
    target.list = finder.castView(view, R.id.home_channel_list, "field 'list'");
    view = finder.findRequiredView(source, R.id.main_search_button, "method 'onSearchClick'");
    // DebouncingOnClickListener drops repeat clicks that arrive in quick succession, so a fast
    // double tap opens search only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSearchClick(p0);
      }
    });
  }

  @Override
  public void unbind(T target) {
    // The search button is kept in no field, so only these three references are cleared; its click
    // listener stays on the view.
    target.navigationBar = null;
    target.refreshLayout = null;
    target.list = null;
  }
}
