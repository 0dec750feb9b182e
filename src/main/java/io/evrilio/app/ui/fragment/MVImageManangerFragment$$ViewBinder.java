/*
 * Butter Knife binding for the image-manager fragment. bind looks up the navigation bar and the
 * recycler view, failing if either is absent, and sends clicks on the option button to
 * onMoreOptionClick. unbind clears only the two view fields; the click listener stays on the
 * button.
 */
package io.evrilio.app.ui.fragment;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import io.evrilio.app.R;

// Generated code from Butter Knife. Do not modify!
public class MVImageManangerFragment$$ViewBinder<T extends io.evrilio.app.ui.fragment.MVImageManangerFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.navibar, "field 'navibar'");
    target.navibar = finder.castView(view, R.id.navibar, "field 'navibar'");
    view = finder.findRequiredView(source, R.id.recycler_view, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.recycler_view, "field 'mRecyclerView'");
    view = finder.findRequiredView(source, R.id.mv_image_picker_option_button, "method 'onMoreOptionClick'");
    // The debouncing listener ignores clicks that come in quick succession, so a fast double tap
    // opens one popup rather than two.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.onMoreOptionClick(p0);
      }
    });
  }

  @Override public void unbind(T target) {
    target.navibar = null;
    target.mRecyclerView = null;
  }
}
