/*
 * Finds the required seek bar and time text in the given source by id, casts and stores them on
 * the target, and clears both on unbind; a missing id makes binding fail.
 */
package io.evrilio.app.ui.view;

import android.view.View;

import butterknife.ButterKnife;

import io.evrilio.app.R;

public class SeekBar$$ViewBinder<T extends SeekBar> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.seek_bar, "field 'seekBar'");
    target.seekBar = finder.castView(view, R.id.seek_bar, "field 'seekBar'");
    view = finder.findRequiredView(source, R.id.time_view, "field 'timeView'");
    target.timeView = finder.castView(view, R.id.time_view, "field 'timeView'");
  }

  @Override public void unbind(T target) {
    target.seekBar = null;
    target.timeView = null;
  }
}
