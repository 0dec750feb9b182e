/*
 * Finds the four views SearchOnlineFragment needs by resource id, casts each to its field's type
 * and stores it on the fragment; unbind clears the same four fields.
 */
package io.evrilio.app.ui.fragment;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import butterknife.ButterKnife;

import io.evrilio.app.R;
import io.evrilio.app.ui.view.NavigationBar;

public class SearchOnlineFragment$$ViewBinder<T extends SearchOnlineFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted field description when the id is not in the layout,
    // so a layout without any of these ids stops binding instead of leaving a field null.
    view = finder.findRequiredView(source, R.id.ptrLayout, "field 'refreshLayout'");
    target.refreshLayout = (SwipeRefreshLayout) finder.castView(view, R.id.ptrLayout, "field 'refreshLayout'");
    view = finder.findRequiredView(source, R.id.recyclerView, "field 'recyclerView'");
    target.recyclerView = (RecyclerView) finder.castView(view, R.id.recyclerView, "field 'recyclerView'");
    view = finder.findRequiredView(source, R.id.navigation_search_edit, "field 'searchInputEditText'");
    target.searchInputEditText = (EditText) finder.castView(view, R.id.navigation_search_edit, "field 'searchInputEditText'");
    view = finder.findRequiredView(source, R.id.navibar, "field 'navibar'");
    target.navibar = (NavigationBar) finder.castView(view, R.id.navibar, "field 'navibar'");
  }

  /**
   * Clears exactly the fields bind set, so the fragment keeps no views once this has run; they
   * must not be used after it.
   */
  @Override public void unbind(T target) {
    target.refreshLayout = null;
    target.recyclerView = null;
    target.searchInputEditText = null;
    target.navibar = null;
  }
}
