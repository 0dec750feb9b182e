/*
 * Binds the three SongRowItemView slots of a row into SongRowView's itemViews array in id order 0
 * to 2, and clears the array on unbind.
 */
package io.evrilio.app.ui.view;

import butterknife.ButterKnife;

import io.evrilio.app.R;

public class SongRowView$$ViewBinder<T extends io.evrilio.app.ui.view.SongRowView> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    // Array order decides which slot shows songs[start], songs[start+1] and songs[start+2].
    target.itemViews = ButterKnife.Finder.arrayOf(
        finder.<io.evrilio.app.ui.view.SongRowItemView>findRequiredView(source, R.id.song_row_item_0, "field 'itemViews'"),
        finder.<io.evrilio.app.ui.view.SongRowItemView>findRequiredView(source, R.id.song_row_item_1, "field 'itemViews'"),
        finder.<io.evrilio.app.ui.view.SongRowItemView>findRequiredView(source, R.id.song_row_item_2, "field 'itemViews'"));
  }

  @Override
  public void unbind(T target) {
    target.itemViews = null;
  }
}
