/*
 * Binds a NotificationSupplier to its item layout. bind finds each required view by id and stores
 * it, cast to the field's type, in the avatar, nickname, message and time fields, plus the item
 * background view uncast. unbind sets all five fields back to null.
 */
package io.evrilio.app.ui.adapter;

import android.view.View;

import butterknife.ButterKnife;

import io.evrilio.app.R;

public class NotificationAdapter$NotificationSupplier$$ViewBinder<T extends NotificationAdapter.NotificationSupplier> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each lookup carries the field name, so a failed lookup can name the field it was meant for.
    view = finder.findRequiredView(source, R.id.notification_avatar_view, "field 'avatarView'");
    target.avatarView = finder.castView(view, R.id.notification_avatar_view, "field 'avatarView'");
    view = finder.findRequiredView(source, R.id.notification_nickname_view, "field 'nameView'");
    target.nameView = finder.castView(view, R.id.notification_nickname_view, "field 'nameView'");
    view = finder.findRequiredView(source, R.id.notification_message_text_view, "field 'messageView'");
    target.messageView = finder.castView(view, R.id.notification_message_text_view, "field 'messageView'");
    view = finder.findRequiredView(source, R.id.notification_time_view, "field 'timeView'");
    target.timeView = finder.castView(view, R.id.notification_time_view, "field 'timeView'");
    view = finder.findRequiredView(source, R.id.notification_item_bg, "field 'itemBackground'");
    target.itemBackground = view;
  }

  @Override public void unbind(T target) {
    target.avatarView = null;
    target.nameView = null;
    target.messageView = null;
    target.timeView = null;
    target.itemBackground = null;
  }
}
