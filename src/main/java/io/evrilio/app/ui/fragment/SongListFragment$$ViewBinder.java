/*
 * Binds the swipe refresh layout, the song RecyclerView and the navigation bar of the
 * SongListFragment layout to its fields, and nulls all three on unbind. Each lookup goes through
 * findRequiredView, which fails with the quoted field description when that id is absent, so the
 * fragment can use the fields right after bind.
 */
package io.evrilio.app.ui.fragment;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import io.evrilio.app.R;
import io.evrilio.app.ui.view.NavigationBar;

public class SongListFragment$$ViewBinder<T extends SongListFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.song_refresh_layout, "field 'refreshLayout'");
    target.refreshLayout = finder.castView(view, R.id.song_refresh_layout, "field 'refreshLayout'");
    view = finder.findRequiredView(source, R.id.song_list, "field 'listview'");
    target.listview = finder.castView(view, R.id.song_list, "field 'listview'");
    view = finder.findRequiredView(source, R.id.navbar, "field 'navibar'");
    target.navibar = finder.castView(view, R.id.navbar, "field 'navibar'");
  }

  @Override public void unbind(T target) {
    target.refreshLayout = null;
    target.listview = null;
    target.navibar = null;
  }
}
