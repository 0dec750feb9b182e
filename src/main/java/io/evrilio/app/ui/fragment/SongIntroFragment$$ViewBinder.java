/*
 * Binds the RecyclerView with id song_inner_scrollview to the innerListlView field of
 * SongIntroFragment and clears that field on unbind. A missing view makes findRequiredView fail
 * with the quoted field description.
 */
package io.evrilio.app.ui.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import io.evrilio.app.R;

public class SongIntroFragment$$ViewBinder<T extends SongIntroFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.song_inner_scrollview, "field 'innerListlView'");
    target.innerListlView = finder.castView(view, R.id.song_inner_scrollview, "field 'innerListlView'");
  }

  @Override public void unbind(T target) {
    target.innerListlView = null;
  }
}
