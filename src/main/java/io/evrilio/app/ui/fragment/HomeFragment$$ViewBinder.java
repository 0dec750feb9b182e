/*
 * Connects HomeFragment's fields to the views of its layout, gives the search button and the rank
 * view debounced click handlers that call onSearchClick and openRankPage, and clears the fields on
 * unbind. Every lookup uses findRequiredView, so if the layout lacks any of these ids, bind fails
 * with an error whose quoted text names the field or method.
 */
package io.evrilio.app.ui.fragment;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import io.evrilio.app.R;
import io.evrilio.app.ui.view.HomeTabView;

public class HomeFragment$$ViewBinder<T extends HomeFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.main_view_group, "field 'viewGroup'");
    target.viewGroup = finder.castView(view, R.id.main_view_group, "field 'viewGroup'");
    view = finder.findRequiredView(source, R.id.main_navigation_bar, "field 'navigationBar'");
    // Fields declared as plain View take the found view directly; typed fields go through
    // castView.
    target.navigationBar = view;
    view = finder.findRequiredView(source, R.id.main_fake_tab_view, "field 'tabView'");
    target.tabView = finder.castView(view, R.id.main_fake_tab_view, "field 'tabView'");
    view = finder.findRequiredView(source, R.id.main_refresh_layout, "field 'refreshLayout'");
    target.refreshLayout = finder.castView(view, R.id.main_refresh_layout, "field 'refreshLayout'");
    // One lookup serves both the searchButton field and its click method, which is why the
    // description names both.
    view = finder.findRequiredView(source, R.id.main_search_button, "field 'searchButton' and method 'onSearchClick'");
    target.searchButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSearchClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.main_logo_view, "field 'logo'");
    target.logo = view;
    view = finder.findRequiredView(source, R.id.home_root, "field 'root'");
    target.root = view;
    // The rank view is only wired to openRankPage and kept in no field, so unbind has nothing to
    // clear for it.
    view = finder.findRequiredView(source, R.id.home_rank_view, "method 'openRankPage'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.openRankPage();
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.viewGroup = null;
    target.navigationBar = null;
    target.tabView = null;
    target.refreshLayout = null;
    target.searchButton = null;
    target.logo = null;
    target.root = null;
  }
}
