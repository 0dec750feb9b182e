/*
 * Binds the song ListView and its SwipeRefreshLayout for ContributeSongListFragment. Both views
 * are required, and unbind clears both fields.
 */
package io.evrilio.app.ui.fragment;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;

import io.evrilio.app.R;

public class ContributeSongListFragment$$ViewBinder<T extends ContributeSongListFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each id must resolve to a view of the field's type, or the lookup fails with the quoted
    // field description.
    view = finder.findRequiredView(source, R.id.draft_list_view, "field 'listView'");
    target.listView = finder.castView(view, R.id.draft_list_view, "field 'listView'");
    view = finder.findRequiredView(source, R.id.contribute_song_list_refresh, "field 'refreshLayout'");
    target.refreshLayout = finder.castView(view, R.id.contribute_song_list_refresh, "field 'refreshLayout'");
  }

  @Override public void unbind(T target) {
    target.listView = null;
    target.refreshLayout = null;
  }
}
