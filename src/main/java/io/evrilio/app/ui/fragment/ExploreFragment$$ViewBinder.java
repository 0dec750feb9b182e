/*
 * Connects ExploreFragment's refresh layout, list and navigation bar fields to views in its
 * layout, and sets them back to null on unbind.
 */
package io.evrilio.app.ui.fragment;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;

import io.evrilio.app.R;
import io.evrilio.app.ui.view.NavigationBar;

public class ExploreFragment$$ViewBinder<T extends ExploreFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails if source has no view with this id, and the quoted text names the
    // field in that error; castView then converts the view to the field's declared type.
    view = finder.findRequiredView(source, R.id.explore_refresh_layout, "field 'refreshLayout'");
    target.refreshLayout = finder.castView(view, R.id.explore_refresh_layout, "field 'refreshLayout'");
    view = finder.findRequiredView(source, R.id.explorer_grid, "field 'explorerGrid'");
    target.explorerGrid = finder.castView(view, R.id.explorer_grid, "field 'explorerGrid'");
    view = finder.findRequiredView(source, R.id.navbar, "field 'navigationBar'");
    target.navigationBar = finder.castView(view, R.id.navbar, "field 'navigationBar'");
  }

  @Override
  public void unbind(T target) {
    // Clearing the fields drops the fragment's references to its views, so any use of them after
    // unbind finds null.
    target.refreshLayout = null;
    target.explorerGrid = null;
    target.navigationBar = null;
  }
}
