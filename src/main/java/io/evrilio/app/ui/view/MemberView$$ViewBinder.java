/*
 * Connects a MemberView to its children by looking up the avatar, name and title views by id and
 * storing them in the target's fields. It fails with the quoted description if a view is missing
 * or of the wrong type. unbind sets the three fields back to null.
 */
package io.evrilio.app.ui.view;

import android.view.View;

import butterknife.ButterKnife;

import io.evrilio.app.R;

public class MemberView$$ViewBinder<T extends io.evrilio.app.ui.view.MemberView> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.user_avatar, "field 'avatar'");
    target.avatar = finder.castView(view, R.id.user_avatar, "field 'avatar'");
    view = finder.findRequiredView(source, R.id.user_name, "field 'name'");
    target.name = finder.castView(view, R.id.user_name, "field 'name'");
    view = finder.findRequiredView(source, R.id.user_title, "field 'title'");
    target.title = finder.castView(view, R.id.user_title, "field 'title'");
  }

  @Override
  public void unbind(T target) {
    target.avatar = null;
    target.name = null;
    target.title = null;
  }
}
