/*
 * Binds the event screen's views into an activity. bind fetches five required views by id, stores
 * them in the target's fields with a cast where the field type needs one, and makes the
 * create-song view call the activity's createSong through a debounced listener. unbind nulls those
 * five fields again.
 */
package io.evrilio.app.ui.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import io.evrilio.app.R;

public class EventActivity$$ViewBinder<T extends EventActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.event_navigation_bar, "field 'navigationBar'");
    target.navigationBar = finder.castView(view, R.id.event_navigation_bar, "field 'navigationBar'");
    view = finder.findRequiredView(source, R.id.event_tab_view, "field 'tabView'");
    target.tabView = finder.castView(view, R.id.event_tab_view, "field 'tabView'");
    view = finder.findRequiredView(source, R.id.event_view_group, "field 'viewGroup'");
    target.viewGroup = finder.castView(view, R.id.event_view_group, "field 'viewGroup'");
    view = finder.findRequiredView(source, R.id.event_create_song, "field 'eventJoinBtn' and method 'createSong'");
    // Both eventJoinBtn and shadow are plain View fields, so they are stored without a cast.
    target.eventJoinBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        // Debouncing drops rapid repeat taps, so one burst of clicks starts createSong once.
        target.createSong();
      }
    });
    view = finder.findRequiredView(source, R.id.event_tab_view_shadow, "field 'shadow'");
    target.shadow = view;
  }

  /**
   * Clears the same five fields that bind set.
   */
  @Override public void unbind(T target) {
    target.navigationBar = null;
    target.tabView = null;
    target.viewGroup = null;
    target.eventJoinBtn = null;
    target.shadow = null;
  }
}
