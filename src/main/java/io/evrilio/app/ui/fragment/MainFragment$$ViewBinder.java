/*
 * Butter Knife binding for the main screen. bind finds six views in source (navigation bar, tab
 * bar, view pager, drag layout, swipe-refresh layout and empty view) and casts each to its field's
 * type. unbind sets all six fields back to null. findRequiredView fails when an id is missing, so
 * the layout must contain every one of them.
 */
package io.evrilio.app.ui.fragment;

import android.view.View;

import butterknife.ButterKnife;

import io.evrilio.app.R;

// Generated code from Butter Knife. Do not modify!
public class MainFragment$$ViewBinder<T extends io.evrilio.app.ui.fragment.MainFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The third argument only names the field in the error raised when the lookup or cast fails.
    view = finder.findRequiredView(source, R.id.main_navigation_bar, "field 'navigationBar'");
    target.navigationBar = finder.castView(view, R.id.main_navigation_bar, "field 'navigationBar'");
    view = finder.findRequiredView(source, R.id.header_tab_view, "field 'tabView'");
    target.tabView = finder.castView(view, R.id.header_tab_view, "field 'tabView'");
    view = finder.findRequiredView(source, R.id.view_pager, "field 'viewPager'");
    target.viewPager = finder.castView(view, R.id.view_pager, "field 'viewPager'");
    view = finder.findRequiredView(source, R.id.drag_layout, "field 'dragTopLayout'");
    target.dragTopLayout = finder.castView(view, R.id.drag_layout, "field 'dragTopLayout'");
    view = finder.findRequiredView(source, R.id.swipe_refresh, "field 'refreshLayout'");
    target.refreshLayout = finder.castView(view, R.id.swipe_refresh, "field 'refreshLayout'");
    view = finder.findRequiredView(source, R.id.emptyview, "field 'emptyView'");
    target.emptyView = finder.castView(view, R.id.emptyview, "field 'emptyView'");
  }

  @Override public void unbind(T target) {
    target.navigationBar = null;
    target.tabView = null;
    target.viewPager = null;
    target.dragTopLayout = null;
    target.refreshLayout = null;
    target.emptyView = null;
  }
}
