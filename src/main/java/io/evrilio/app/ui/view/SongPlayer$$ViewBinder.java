/*
 * Connects a SongPlayer's annotated fields to the views inside its inflated layout, and
 * disconnects them again. bind looks up each required id through the ButterKnife Finder and casts
 * the typed fields to their declared classes. unbind nulls the same ten fields so the player no
 * longer holds the views. bind must run after the layout is inflated, as SongPlayer.init does,
 * because findRequiredView fails when an id is absent.
 */
package io.evrilio.app.ui.view;

import android.view.View;
import android.widget.TextView;
import android.widget.VideoView;

import butterknife.ButterKnife;

import io.evrilio.app.R;
import io.evrilio.app.ui.view.danma.DanmakuView;

public class SongPlayer$$ViewBinder<T extends io.evrilio.app.ui.view.SongPlayer> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    // One local variable is reused for every lookup, and each result is assigned before the next
    // id is searched.
    View view;
    // playButton and songSeekbarStart are declared as plain View, so they are assigned without
    // castView.
    view = finder.findRequiredView(source, R.id.song_play_button, "field 'playButton'");
    target.playButton = view;
    view = finder.findRequiredView(source, R.id.song_cover_image_view, "field 'coverView'");
    // castView checks the found view against the field's declared type and uses the description
    // string in its error message.
    target.coverView = finder.castView(view, R.id.song_cover_image_view, "field 'coverView'");
    view = finder.findRequiredView(source, R.id.song_cover_bigger, "field 'biggerView'");
    target.biggerView = finder.castView(view, R.id.song_cover_bigger, "field 'biggerView'");
    view = finder.findRequiredView(source, R.id.song_seek_bar, "field 'seekBar'");
    target.seekBar = finder.castView(view, R.id.song_seek_bar, "field 'seekBar'");
    view = finder.findRequiredView(source, R.id.song_play_count_text_view, "field 'playCountView'");
    target.playCountView = finder.castView(view, R.id.song_play_count_text_view, "field 'playCountView'");
    view = finder.findRequiredView(source, R.id.song_bullet_count_text_view, "field 'bulletCountView'");
    target.bulletCountView = finder.castView(view, R.id.song_bullet_count_text_view, "field 'bulletCountView'");
    view = finder.findRequiredView(source, R.id.song_lrc_view, "field 'lrcView'");
    target.lrcView = finder.castView(view, R.id.song_lrc_view, "field 'lrcView'");
    view = finder.findRequiredView(source, R.id.song_danmaku_view, "field 'danmakuView'");
    target.danmakuView = finder.castView(view, R.id.song_danmaku_view, "field 'danmakuView'");
    view = finder.findRequiredView(source, R.id.mv_video_view, "field 'videoView'");
    target.videoView = finder.castView(view, R.id.mv_video_view, "field 'videoView'");
    view = finder.findRequiredView(source, R.id.song_seek_bar_start, "field 'songSeekbarStart'");
    target.songSeekbarStart = view;
  }

  @Override
  public void unbind(T target) {
    // Every field set in bind is cleared here, so the two methods must stay in step whenever a
    // binding is added or removed.
    target.playButton = null;
    target.coverView = null;
    target.biggerView = null;
    target.seekBar = null;
    target.playCountView = null;
    target.bulletCountView = null;
    target.lrcView = null;
    target.danmakuView = null;
    target.videoView = null;
    target.songSeekbarStart = null;
  }
}
