/*
 * Connects the tune screen's layout views to TuneActivity's fields, and its create-song button to
 * startCreation. bind looks up each id in source through the finder, which fails on a missing view
 * and names the quoted field in its message. It then casts each view and assigns it. unbind nulls
 * the same four fields.
 */
package io.evrilio.app.ui.activity;

import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import io.evrilio.app.R;
import io.evrilio.app.ui.view.NavigationBar;
import io.evrilio.app.ui.view.TuneTabView;

public class TuneActivity$$ViewBinder<T extends io.evrilio.app.ui.activity.TuneActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tune_navigation_bar, "field 'navigationBar'");
    target.navigationBar = (NavigationBar) finder.castView(view, R.id.tune_navigation_bar, "field 'navigationBar'");
    view = finder.findRequiredView(source, R.id.tune_tab_view, "field 'tabView'");
    target.tabView = (TuneTabView) finder.castView(view, R.id.tune_tab_view, "field 'tabView'");
    view = finder.findRequiredView(source, R.id.tune_view_group, "field 'viewGroup'");
    target.viewGroup = (ViewGroup) finder.castView(view, R.id.tune_view_group, "field 'viewGroup'");
    view = finder.findRequiredView(source, R.id.tune_tab_view_shadow, "field 'shadow'");
    // The shadow field is a plain View, so it is assigned without a cast.
    target.shadow = view;
    view = finder.findRequiredView(source, R.id.tune_create_song, "method 'startCreation'");
    // DebouncingOnClickListener filters rapid repeated taps, so a quick double tap does not start
    // the creation flow twice.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.startCreation();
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
