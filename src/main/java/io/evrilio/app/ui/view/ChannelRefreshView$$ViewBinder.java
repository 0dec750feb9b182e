/*
 * Binds the refresh icon and option toggle of a ChannelRefreshView from source and sends debounced
 * clicks on the toggle to its onRefreshOptionClick. unbind nulls both fields but leaves the
 * listener on the toggle.
 */
package io.evrilio.app.ui.view;

import android.view.View;

import butterknife.ButterKnife;

import io.evrilio.app.R;

public class ChannelRefreshView$$ViewBinder<T extends ChannelRefreshView> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.refresh_icon, "field 'refreshIcon'");
    target.refreshIcon = view;
    view = finder.findRequiredView(source, R.id.option_toggle, "field 'toggleView' and method 'onRefreshOptionClick'");
    target.toggleView = view;
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onRefreshOptionClick(p0);
        }
      });
  }

  @Override public void unbind(T target) {
    target.refreshIcon = null;
    target.toggleView = null;
  }
}
