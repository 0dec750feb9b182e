/*
 * Binds two required views from the source into the target: user_navigation_bar into navigationBar
 * as a NavigationBar, and user_songs_group into songsGroup as a FrameLayout. Each lookup fails if
 * its id is missing or the cast fails, and unbind sets both fields to null.
 */
package io.evrilio.app.ui.fragment;

import android.view.View;
import android.widget.FrameLayout;

import butterknife.ButterKnife;

import io.evrilio.app.R;
import io.evrilio.app.ui.view.NavigationBar;

public class MineFragment$$ViewBinder<T extends MineFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, T target, Object source) {
    View view = (View) finder.findRequiredView(source, R.id.user_navigation_bar, "field 'navigationBar'");
    target.navigationBar = (NavigationBar) finder.castView(view, R.id.user_navigation_bar, "field 'navigationBar'");
    View view1 = (View) finder.findRequiredView(source, R.id.user_songs_group, "field 'songsGroup'");
    target.songsGroup = (FrameLayout) finder.castView(view1, R.id.user_songs_group, "field 'songsGroup'");
  }

  @Override public void unbind(T target) {
    target.navigationBar = null;
    target.songsGroup = null;
  }
}
