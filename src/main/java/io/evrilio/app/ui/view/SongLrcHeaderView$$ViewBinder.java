/*
 * Wires a SongLrcHeaderView to its inflated layout. bind looks up the required lyric text view by
 * id and stores it, then reads the page colour from the source's resources; unbind clears only the
 * view reference and leaves the colour int.
 */
package io.evrilio.app.ui.view;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import io.evrilio.app.R;

public class SongLrcHeaderView$$ViewBinder<T extends SongLrcHeaderView> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.song_lyric_text_view, "field 'lyricTextView'");
    target.lyricTextView = finder.castView(view, R.id.song_lyric_text_view, "field 'lyricTextView'");
    Context context = finder.getContext(source);
    Resources res = context.getResources();
    target.pageColor = res.getColor(R.color.colorPageDeep);
  }

  @Override public void unbind(T target) {
    target.lyricTextView = null;
  }
}
