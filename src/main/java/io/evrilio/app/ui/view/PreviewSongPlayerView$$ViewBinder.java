/*
 * Looks up each widget the player view needs in the given source by resource id, casts it to the
 * field's type and stores it on the target, then routes the play button's clicks to the view's
 * click handler; unbind clears those same fields. The quoted strings name the field or method each
 * lookup serves, for use in the failure message when a view is absent.
 */
package io.evrilio.app.ui.view;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import io.evrilio.app.R;

public class PreviewSongPlayerView$$ViewBinder<T extends PreviewSongPlayerView> implements ButterKnife.ViewBinder<T> {
  /**
   * Every lookup is required, so a layout lacking any of these ids makes binding fail instead of
   * leaving a field null. Fields typed as plain View are assigned directly, and the rest go
   * through castView.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.song_current_time, "field 'currentTimeText'");
    target.currentTimeText = finder.castView(view, R.id.song_current_time, "field 'currentTimeText'");
    view = finder.findRequiredView(source, R.id.song_total_time, "field 'totalTimeText'");
    target.totalTimeText = finder.castView(view, R.id.song_total_time, "field 'totalTimeText'");
    view = finder.findRequiredView(source, R.id.song_seekbar, "field 'seekBar'");
    target.seekBar = finder.castView(view, R.id.song_seekbar, "field 'seekBar'");
    view = finder.findRequiredView(source, R.id.song_play_icon, "field 'songPlayIcon'");
    target.songPlayIcon = finder.castView(view, R.id.song_play_icon, "field 'songPlayIcon'");
    view = finder.findRequiredView(source, R.id.song_play_text, "field 'songPlayText'");
    target.songPlayText = finder.castView(view, R.id.song_play_text, "field 'songPlayText'");
    view = finder.findRequiredView(source, R.id.song_play_button, "field 'songPlayButton' and method 'clickSongPreview'");
    target.songPlayButton = view;
    // The debouncing listener drops a click that arrives right after another, so a fast double tap
    // does not toggle play and pause twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.clickSongPreview(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.player_panel, "field 'playerPanel'");
    target.playerPanel = view;
    view = finder.findRequiredView(source, R.id.progress_panel, "field 'progressPanel'");
    target.progressPanel = view;
    view = finder.findRequiredView(source, R.id.circleProgress, "field 'circleProgressView'");
    target.circleProgressView = finder.castView(view, R.id.circleProgress, "field 'circleProgressView'");
    view = finder.findRequiredView(source, R.id.message, "field 'progressText'");
    target.progressText = finder.castView(view, R.id.message, "field 'progressText'");
    view = finder.findRequiredView(source, R.id.song_lrc_view, "field 'lrcView'");
    target.lrcView = finder.castView(view, R.id.song_lrc_view, "field 'lrcView'");
  }

  /**
   * Clears the eleven fields bind set, so the target stops pointing at its views; the play
   * button's click listener stays on the view.
   */
  @Override public void unbind(T target) {
    target.currentTimeText = null;
    target.totalTimeText = null;
    target.seekBar = null;
    target.songPlayIcon = null;
    target.songPlayText = null;
    target.songPlayButton = null;
    target.playerPanel = null;
    target.progressPanel = null;
    target.circleProgressView = null;
    target.progressText = null;
    target.lrcView = null;
  }
}
