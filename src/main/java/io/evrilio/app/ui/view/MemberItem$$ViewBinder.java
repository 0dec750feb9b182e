/*
 * Connects a MemberItem to its layout by looking up the avatar, title and name views by id and
 * storing them in the target's fields. It fails with the quoted description if a view is missing
 * or of the wrong type. unbind sets the three fields back to null.
 */
package io.evrilio.app.ui.view;

import android.view.View;

import butterknife.ButterKnife;

import io.evrilio.app.R;

public class MemberItem$$ViewBinder<T extends io.evrilio.app.ui.view.MemberItem> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.user_avatar, "field 'avatar'");
    target.avatar = finder.castView(view, R.id.user_avatar, "field 'avatar'");
    view = finder.findRequiredView(source, R.id.user_title, "field 'userTitle'");
    target.userTitle = finder.castView(view, R.id.user_title, "field 'userTitle'");
    view = finder.findRequiredView(source, R.id.user_name, "field 'userName'");
    target.userName = finder.castView(view, R.id.user_name, "field 'userName'");
  }

  @Override
  public void unbind(T target) {
    target.avatar = null;
    target.userTitle = null;
    target.userName = null;
  }
}
