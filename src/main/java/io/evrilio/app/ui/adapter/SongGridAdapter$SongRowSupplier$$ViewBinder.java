/*
 * Connects the two song views of a grid row, song_row_item_0 and song_row_item_1, to the left and
 * right fields of SongGridAdapter.SongRowSupplier. Unbind clears both fields.
 */
package io.evrilio.app.ui.adapter;

import android.view.View;

import butterknife.ButterKnife;

import io.evrilio.app.R;
import io.evrilio.app.ui.view.SongItemView;

public class SongGridAdapter$SongRowSupplier$$ViewBinder<T extends SongGridAdapter.SongRowSupplier> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when the id is missing, and the quoted text names the field in that
    // error.
    view = finder.findRequiredView(source, R.id.song_row_item_0, "field 'left'");
    target.left = (SongItemView) finder.castView(view, R.id.song_row_item_0, "field 'left'");
    view = finder.findRequiredView(source, R.id.song_row_item_1, "field 'right'");
    target.right = (SongItemView) finder.castView(view, R.id.song_row_item_1, "field 'right'");
  }

  @Override public void unbind(T target) {
    target.left = null;
    target.right = null;
  }
}
