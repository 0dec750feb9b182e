/*
 * Binds SongActivity's views and click handlers when ButterKnife binds the activity, and clears
 * the view fields on unbind. Each lookup goes through findRequiredView, so a layout lacking one of
 * these ids fails at bind time, naming the quoted field or method in the message. Every click goes
 * through DebouncingOnClickListener, which drops a click that follows another too closely.
 */
package io.evrilio.app.ui.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import io.evrilio.app.R;

/**
 * ButterKnife binder for SongActivity; the ids come from activity_song. More and admin share
 * showOptions, which tells them apart by id.
 */
public class SongActivity$$ViewBinder<T extends SongActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.song_title_text_view, "field 'titleView'");
    target.titleView = finder.castView(view, R.id.song_title_text_view, "field 'titleView'");
    view = finder.findRequiredView(source, R.id.song_vote_text_view, "field 'voteView' and method 'toggleVote'");
    target.voteView = finder.castView(view, R.id.song_vote_text_view, "field 'voteView'");
    // Vote clicks go to toggleVote, which itself does nothing until the song has loaded.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.toggleVote();
      }
    });
    // Kept as a plain View, since the activity only changes its visibility.
    view = finder.findRequiredView(source, R.id.song_admin_button, "field 'adminButton' and method 'showOptions'");
    target.adminButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.showOptions(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.song_header, "field 'headerView'");
    target.headerView = finder.castView(view, R.id.song_header, "field 'headerView'");
    view = finder.findRequiredView(source, R.id.song_tab_view, "field 'tabView'");
    target.tabView = finder.castView(view, R.id.song_tab_view, "field 'tabView'");
    view = finder.findRequiredView(source, R.id.song_view_pager, "field 'viewPager'");
    target.viewPager = finder.castView(view, R.id.song_view_pager, "field 'viewPager'");
    view = finder.findRequiredView(source, R.id.song_bullet_edit_text, "field 'bulletEdit'");
    target.bulletEdit = finder.castView(view, R.id.song_bullet_edit_text, "field 'bulletEdit'");
    // The send and share buttons get listeners but no fields, as the activity never reads them.
    view = finder.findRequiredView(source, R.id.song_bullet_send_button, "method 'sendBullet'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.sendBullet();
      }
    });
    view = finder.findRequiredView(source, R.id.song_share_button, "method 'onShareClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onShareClick();
      }
    });
    view = finder.findRequiredView(source, R.id.song_more_button, "method 'showOptions'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.showOptions(p0);
      }
    });
  }

  /**
   * Only the fields are cleared; the listeners stay on the views and still refer to the target.
   */
  @Override public void unbind(T target) {
    target.titleView = null;
    target.voteView = null;
    target.adminButton = null;
    target.headerView = null;
    target.tabView = null;
    target.viewPager = null;
    target.bulletEdit = null;
  }
}
