/*
 * Binds the preview screen's five views by id to the target fragment's fields. The cover, player
 * and navigation bar are cast to their declared types, and the two cover panels are stored as
 * plain views. unbind sets the same fields back to null. The cover view also gets a click listener
 * that calls the fragment's choosePicture.
 */
package io.evrilio.app.ui.fragment;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.facebook.drawee.view.SimpleDraweeView;

import io.evrilio.app.R;
import io.evrilio.app.ui.view.NavigationBar;
import io.evrilio.app.ui.view.PreviewSongPlayerView;

public class PreviewSongFragment$$ViewBinder<T extends io.evrilio.app.ui.fragment.PreviewSongFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.song_preview_cover, "field 'coverImage' and method 'choosePicture'");
    target.coverImage = finder.castView(view, R.id.song_preview_cover, "field 'coverImage'");
    // DebouncingOnClickListener ignores a click that comes right after another, so a double tap on
    // the cover reaches choosePicture once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.choosePicture();
      }
    });
    view = finder.findRequiredView(source, R.id.music_preview_player, "field 'songPlayerView'");
    target.songPlayerView = finder.castView(view, R.id.music_preview_player, "field 'songPlayerView'");
    view = finder.findRequiredView(source, R.id.navbar, "field 'navigationBar'");
    target.navigationBar = finder.castView(view, R.id.navbar, "field 'navigationBar'");
    view = finder.findRequiredView(source, R.id.edit_cover_panel, "field 'editCoverPanel'");
    // No cast is needed because the panel fields are declared as View.
    target.editCoverPanel = view;
    view = finder.findRequiredView(source, R.id.add_cover_panel, "field 'addCoverPanel'");
    target.addCoverPanel = view;
  }

  @Override
  public void unbind(T target) {
    target.coverImage = null;
    target.songPlayerView = null;
    target.navigationBar = null;
    target.editCoverPanel = null;
    target.addCoverPanel = null;
  }
}
