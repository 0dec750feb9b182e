/*
 * Binds the two views a UserDraftSongFragment reads by id. bind looks up draft_list_view and
 * emptyview in the source, fails if either is missing, and casts them into listView and emptyView.
 * unbind sets both fields back to null.
 */
package io.evrilio.app.ui.fragment;

import android.view.View;

import butterknife.ButterKnife;

import io.evrilio.app.R;
import io.evrilio.app.ui.view.EmptyView;
import io.evrilio.app.ui.view.mhvp.InnerListView;

public class UserDraftSongFragment$$ViewBinder<T extends UserDraftSongFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.draft_list_view, "field 'listView'");
    target.listView = finder.castView(view, R.id.draft_list_view, "field 'listView'");
    view = finder.findRequiredView(source, R.id.emptyview, "field 'emptyView'");
    target.emptyView = finder.castView(view, R.id.emptyview, "field 'emptyView'");
  }

  @Override public void unbind(T target) {
    target.listView = null;
    target.emptyView = null;
  }
}
