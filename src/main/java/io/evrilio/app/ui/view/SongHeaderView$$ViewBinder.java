/*
 * Generated ButterKnife binder that finds the required song player by id, casts it into the
 * target's player field, and nulls that field on unbind.
 */
package io.evrilio.app.ui.view;

import android.view.View;

import butterknife.ButterKnife;

import io.evrilio.app.R;

public class SongHeaderView$$ViewBinder<T extends SongHeaderView> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.song_song_player, "field 'player'");
    target.player = finder.castView(view, R.id.song_song_player, "field 'player'");
  }

  @Override public void unbind(T target) {
    target.player = null;
  }
}
