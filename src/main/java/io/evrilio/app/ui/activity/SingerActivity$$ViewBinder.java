/*
 * Binds a SingerActivity's navigation bar, floating tab view, pager container and tab shadow to
 * its fields. It also routes taps on the create button to createSong through a debouncing
 * listener. unbind clears those four fields.
 */
package io.evrilio.app.ui.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import io.evrilio.app.R;

public class SingerActivity$$ViewBinder<T extends SingerActivity> implements ButterKnife.ViewBinder<T> {

  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // If any of these ids is missing from the layout, findRequiredView makes bind fail
    // immediately.
    view = finder.findRequiredView(source, R.id.singer_navigation_bar, "field 'navigationBar'");
    target.navigationBar = finder.castView(view, R.id.singer_navigation_bar, "field 'navigationBar'");
    view = finder.findRequiredView(source, R.id.singer_tab_view, "field 'tabView'");
    target.tabView = finder.castView(view, R.id.singer_tab_view, "field 'tabView'");
    view = finder.findRequiredView(source, R.id.singer_view_group, "field 'viewGroup'");
    target.viewGroup = finder.castView(view, R.id.singer_view_group, "field 'viewGroup'");
    view = finder.findRequiredView(source, R.id.singer_tab_view_shadow, "field 'shadow'");
    // The shadow field is a plain View, so the found view is stored without a cast.
    target.shadow = view;
    view = finder.findRequiredView(source, R.id.singer_create_song, "method 'createSong'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.createSong();
      }
    });
  }

  @Override public void unbind(T target) {
    target.navigationBar = null;
    target.tabView = null;
    target.viewGroup = null;
    target.shadow = null;
  }
}
