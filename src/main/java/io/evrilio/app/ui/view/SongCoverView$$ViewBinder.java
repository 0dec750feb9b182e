/*
 * Generated ButterKnife binder for the song cover. bind looks up the producer, background music,
 * singer and title text views by id and casts each into the target's field, failing if an id is
 * missing. unbind nulls all four.
 */
package io.evrilio.app.ui.view;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import io.evrilio.app.R;

public class SongCoverView$$ViewBinder<T extends SongCoverView> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The description string only labels the field in the error raised when the view is missing.
    view = finder.findRequiredView(source, R.id.song_producer_name, "field 'producer'");
    target.producer = finder.<TextView>castView(view, R.id.song_producer_name, "field 'producer'");
    view = finder.findRequiredView(source, R.id.song_bgm_name, "field 'bgm'");
    target.bgm = finder.<TextView>castView(view, R.id.song_bgm_name, "field 'bgm'");
    view = finder.findRequiredView(source, R.id.song_singer_name, "field 'singer'");
    target.singer = finder.<TextView>castView(view, R.id.song_singer_name, "field 'singer'");
    view = finder.findRequiredView(source, R.id.song_title, "field 'title'");
    target.title = finder.<TextView>castView(view, R.id.song_title, "field 'title'");
  }

  @Override public void unbind(T target) {
    target.producer = null;
    target.bgm = null;
    target.singer = null;
    target.title = null;
  }
}
