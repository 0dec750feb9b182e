/*
 * Binds a TribeMemberHeaderView's title, member-count text, notification switch and notification
 * container from the view tree by id, and unbind clears all four. The switch is cast to
 * SwitchButton, so the view at that id must be one.
 */
package io.evrilio.app.ui.view;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.kyleduo.switchbutton.SwitchButton;

import io.evrilio.app.R;

public class TribeMemberHeaderView$$ViewBinder<T extends io.evrilio.app.ui.view.TribeMemberHeaderView> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tribe_title, "field 'title'");
    target.title = finder.castView(view, R.id.tribe_title, "field 'title'");
    view = finder.findRequiredView(source, R.id.tribe_member_count, "field 'memberCount'");
    target.memberCount = finder.castView(view, R.id.tribe_member_count, "field 'memberCount'");
    view = finder.findRequiredView(source, R.id.tribe_notification_checkbox, "field 'notificationCheckbox'");
    target.notificationCheckbox = finder.castView(view, R.id.tribe_notification_checkbox, "field 'notificationCheckbox'");
    // The container is stored uncast as a View. As with the others, findRequiredView fails if the
    // id is missing and names the field in its message.
    view = finder.findRequiredView(source, R.id.notification_container, "field 'notificationContainer'");
    target.notificationContainer = view;
  }

  @Override
  public void unbind(T target) {
    target.title = null;
    target.memberCount = null;
    target.notificationCheckbox = null;
    target.notificationContainer = null;
  }
}
