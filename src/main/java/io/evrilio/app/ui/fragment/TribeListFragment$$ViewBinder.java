/*
 * Fills TribeListFragment's list, navigation bar and swipe-refresh fields from a view hierarchy,
 * and clears them again. bind looks up each id as a required view, casts it to the field's type,
 * and passes a field description that is used in the failure message when the lookup or cast
 * fails.
 */
package io.evrilio.app.ui.fragment;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;

import io.evrilio.app.R;
import io.evrilio.app.ui.view.NavigationBar;

public class TribeListFragment$$ViewBinder<T extends TribeListFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.tribe_list, "field 'listview'");
    target.listview = (ListView) finder.castView(view, R.id.tribe_list, "field 'listview'");
    view = (View) finder.findRequiredView(source, R.id.navibar, "field 'navigationBar'");
    target.navigationBar = (NavigationBar) finder.castView(view, R.id.navibar, "field 'navigationBar'");
    view = (View) finder.findRequiredView(source, R.id.swipe_refresh, "field 'refreshLayout'");
    target.refreshLayout = (SwipeRefreshLayout) finder.castView(view, R.id.swipe_refresh, "field 'refreshLayout'");
  }

  @Override
  public void unbind(T target) {
    // Nulling the fields lets the fragment let go of views it no longer shows.
    target.listview = null;
    target.navigationBar = null;
    target.refreshLayout = null;
  }
}
