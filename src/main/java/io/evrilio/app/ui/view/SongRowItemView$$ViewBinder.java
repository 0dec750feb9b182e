/*
 * Connects SongRowItemView's cover, title, origin and play-count fields to their layout views, and
 * clears them again. bind casts each required view to the field's type and fails when an id is
 * missing, so it must follow inflation. unbind nulls the same four fields so the item no longer
 * holds them.
 */
package io.evrilio.app.ui.view;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import io.evrilio.app.R;

public class SongRowItemView$$ViewBinder<T extends io.evrilio.app.ui.view.SongRowItemView> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.song_item_cover, "field 'imageView'");
    target.imageView = finder.castView(view, R.id.song_item_cover, "field 'imageView'");
    view = finder.findRequiredView(source, R.id.song_item_title, "field 'nameView'");
    target.nameView = finder.castView(view, R.id.song_item_title, "field 'nameView'");
    view = finder.findRequiredView(source, R.id.song_item_origin, "field 'originNameView'");
    target.originNameView = finder.castView(view, R.id.song_item_origin, "field 'originNameView'");
    view = finder.findRequiredView(source, R.id.song_item_play_times_text_view, "field 'playTimesView'");
    target.playTimesView = finder.castView(view, R.id.song_item_play_times_text_view, "field 'playTimesView'");
  }

  @Override
  public void unbind(T target) {
    // Mirrors bind field for field, so the two methods must change together.
    target.imageView = null;
    target.nameView = null;
    target.originNameView = null;
    target.playTimesView = null;
  }
}
