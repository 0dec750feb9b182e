/*
 * Binds UserFollowActivity's navigation bar and user list by resource id: bind looks up each
 * required view in the source, casts it to the field's type and stores it on the target, and
 * unbind sets both fields back to null.
 */
package io.evrilio.app.ui.activity;

import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;

import io.evrilio.app.R;
import io.evrilio.app.ui.view.NavigationBar;

public class UserFollowActivity$$ViewBinder<T extends io.evrilio.app.ui.activity.UserFollowActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The description string names the field, so a layout without this id fails here with a
    // message naming navigationBar.
    view = finder.findRequiredView(source, R.id.navbar, "field 'navigationBar'");
    target.navigationBar = (NavigationBar) finder.castView(view, R.id.navbar, "field 'navigationBar'");
    view = finder.findRequiredView(source, R.id.user_list, "field 'listView'");
    target.listView = (ListView) finder.castView(view, R.id.user_list, "field 'listView'");
  }

  @Override
  public void unbind(T target) {
    target.navigationBar = null;
    target.listView = null;
  }
}
