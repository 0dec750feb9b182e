/*
 * Wires the two views of the SongCommentsFragment layout into its fields and clears them again.
 * bind must run before the fragment touches listView or emptyViewe, and unbind drops both
 * references.
 */
package io.evrilio.app.ui.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import io.evrilio.app.R;
import io.evrilio.app.ui.view.EmptyView;

public class SongCommentsFragment$$ViewBinder<T extends SongCommentsFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted field description when the id is absent from source,
    // so a layout lacking either view stops binding here.
    view = finder.findRequiredView(source, R.id.song_comments_list, "field 'listView'");
    target.listView = finder.castView(view, R.id.song_comments_list, "field 'listView'");
    view = finder.findRequiredView(source, R.id.emptyview, "field 'emptyViewe'");
    target.emptyViewe = finder.castView(view, R.id.emptyview, "field 'emptyViewe'");
  }

  @Override public void unbind(T target) {
    target.listView = null;
    target.emptyViewe = null;
  }
}
