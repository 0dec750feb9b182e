/*
 * Wires a MineSongItemView to its layout. bind looks up each view id in the source and stores the
 * view in the matching field of the target, casting it where the field is not a plain View. It
 * also attaches click listeners that call the target's handler methods, and unbind later clears
 * the same fields. The target's fields and handlers therefore cannot be private. Every listed id
 * must exist in whichever layout was inflated, because each lookup is required.
 */
package io.evrilio.app.ui.view;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import io.evrilio.app.R;

public class MineSongItemView$$ViewBinder<T extends io.evrilio.app.ui.view.MineSongItemView> implements ButterKnife.ViewBinder<T> {
  /**
   * Each step reuses the single local view, so a lookup must come before its cast or listener.
   * findRequiredView reports a missing id using the quoted description, which names the field and,
   * for click targets, the handler.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.item_song_image, "field 'songImageView'");
    target.songImageView = finder.castView(view, R.id.item_song_image, "field 'songImageView'");
    view = finder.findRequiredView(source, R.id.item_song_name, "field 'tvSongName'");
    target.tvSongName = finder.castView(view, R.id.item_song_name, "field 'tvSongName'");
    view = finder.findRequiredView(source, R.id.item_song_info, "field 'tvSongInfo'");
    target.tvSongInfo = finder.castView(view, R.id.item_song_info, "field 'tvSongInfo'");
    view = finder.findRequiredView(source, R.id.item_play_times, "field 'tvPlayTimes'");
    target.tvPlayTimes = finder.castView(view, R.id.item_play_times, "field 'tvPlayTimes'");
    view = finder.findRequiredView(source, R.id.item_bullet_count, "field 'tvBulletCount'");
    target.tvBulletCount = finder.castView(view, R.id.item_bullet_count, "field 'tvBulletCount'");
    view = finder.findRequiredView(source, R.id.option_menu, "field 'menu'");
    target.menu = finder.castView(view, R.id.option_menu, "field 'menu'");
    // Edit, send, delete and more are both stored and clickable. Their fields are plain View, so
    // no cast is done. The debouncing listener collapses rapid repeat taps so the handler runs
    // once.
    view = finder.findRequiredView(source, R.id.option_edit, "field 'optionEdit' and method 'onEditClick'");
    target.optionEdit = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onEditClick();
      }
    });
    view = finder.findRequiredView(source, R.id.option_send, "field 'optionSend' and method 'onSendClick'");
    target.optionSend = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onSendClick();
      }
    });
    view = finder.findRequiredView(source, R.id.option_delete, "field 'optionDelete' and method 'onDeleteClick'");
    target.optionDelete = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onDeleteClick();
      }
    });
    view = finder.findRequiredView(source, R.id.option_send_icon, "field 'sendIcon'");
    target.sendIcon = finder.castView(view, R.id.option_send_icon, "field 'sendIcon'");
    view = finder.findRequiredView(source, R.id.option_send_text, "field 'sendText'");
    target.sendText = finder.castView(view, R.id.option_send_text, "field 'sendText'");
    view = finder.findRequiredView(source, R.id.option_more, "field 'optionMore' and method 'onMoreClick'");
    target.optionMore = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onMoreClick();
      }
    });
    view = finder.findRequiredView(source, R.id.option_fake_border, "field 'fakeBorder'");
    target.fakeBorder = view;
    view = finder.findRequiredView(source, R.id.song_item_status_illegal_flag, "field 'illegalFlag'");
    target.illegalFlag = finder.castView(view, R.id.song_item_status_illegal_flag, "field 'illegalFlag'");
    // Cancel has no field, only a click handler, so unbind has nothing to clear for it.
    view = finder.findRequiredView(source, R.id.option_cancel, "method 'onCancelClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onCancelClick();
      }
    });
  }

  /**
   * Nulls the fourteen fields set in bind. The click listeners stay on their views and still hold
   * the target.
   */
  @Override public void unbind(T target) {
    target.songImageView = null;
    target.tvSongName = null;
    target.tvSongInfo = null;
    target.tvPlayTimes = null;
    target.tvBulletCount = null;
    target.menu = null;
    target.optionEdit = null;
    target.optionSend = null;
    target.optionDelete = null;
    target.sendIcon = null;
    target.sendText = null;
    target.optionMore = null;
    target.fakeBorder = null;
    target.illegalFlag = null;
  }
}
