/*
 * Wires a SongItemView to its layout. bind finds each of the seven required child views by id in
 * source, casts it to the field's declared type and assigns it. unbind sets the same seven fields
 * back to null. No listeners are attached here; SongItemView registers itself as its click and
 * long-click listener in render.
 */
package io.evrilio.app.ui.view;

import android.view.View;

import butterknife.ButterKnife;

import io.evrilio.app.R;

public class SongItemView$$ViewBinder<T extends SongItemView> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // castView checks the found view against the field type. So song_item_image_view must hold a
    // RatioHeightImageView and the other six ids must hold TextViews, or binding fails for that
    // field.
    view = finder.findRequiredView(source, R.id.song_item_image_view, "field 'imageView'");
    target.imageView = finder.castView(view, R.id.song_item_image_view, "field 'imageView'");
    view = finder.findRequiredView(source, R.id.song_item_name_text_view, "field 'nameView'");
    target.nameView = finder.castView(view, R.id.song_item_name_text_view, "field 'nameView'");
    view = finder.findRequiredView(source, R.id.song_item_origin_text_view, "field 'originNameView'");
    target.originNameView = finder.castView(view, R.id.song_item_origin_text_view, "field 'originNameView'");
    view = finder.findRequiredView(source, R.id.song_item_play_times_text_view, "field 'playTimesView'");
    target.playTimesView = finder.castView(view, R.id.song_item_play_times_text_view, "field 'playTimesView'");
    view = finder.findRequiredView(source, R.id.song_item_bullet_count_text_view, "field 'bulletCountView'");
    target.bulletCountView = finder.castView(view, R.id.song_item_bullet_count_text_view, "field 'bulletCountView'");
    view = finder.findRequiredView(source, R.id.song_item_status_private_flag, "field 'privateFlag'");
    target.privateFlag = finder.castView(view, R.id.song_item_status_private_flag, "field 'privateFlag'");
    view = finder.findRequiredView(source, R.id.song_item_status_illegal_flag, "field 'illegalFlag'");
    target.illegalFlag = finder.castView(view, R.id.song_item_status_illegal_flag, "field 'illegalFlag'");
  }

  @Override public void unbind(T target) {
    target.imageView = null;
    target.nameView = null;
    target.originNameView = null;
    target.playTimesView = null;
    target.bulletCountView = null;
    target.privateFlag = null;
    target.illegalFlag = null;
  }
}
