/*
 * Looks up the user screen's navigation bar and song container by id in source, failing with the
 * quoted field name if either is missing. It casts both and assigns them to UserActivity's fields;
 * unbind sets both back to null.
 */
package io.evrilio.app.ui.activity;

import android.view.View;
import android.widget.FrameLayout;

import butterknife.ButterKnife;

import io.evrilio.app.R;
import io.evrilio.app.ui.view.NavigationBar;

public class UserActivity$$ViewBinder<T extends io.evrilio.app.ui.activity.UserActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.user_navigation_bar, "field 'navigationBar'");
    target.navigationBar = (NavigationBar) finder.castView(view, R.id.user_navigation_bar, "field 'navigationBar'");
    view = finder.findRequiredView(source, R.id.user_songs_group, "field 'songsGroup'");
    target.songsGroup = (FrameLayout) finder.castView(view, R.id.user_songs_group, "field 'songsGroup'");
  }

  @Override public void unbind(T target) {
    target.navigationBar = null;
    target.songsGroup = null;
  }
}
