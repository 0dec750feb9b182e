/*
 * Connects a BaseShareFragment to its views. The title and grid fields are looked up by id in the
 * source view and cast to their declared types. Taps on the close view call onCloseClick.
 */
package io.evrilio.app.ui.fragment;

import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import io.evrilio.app.R;

public class BaseShareFragment$$ViewBinder<T extends BaseShareFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.dialog_common_title, "field 'title'");
    target.title = finder.castView(view, R.id.dialog_common_title, "field 'title'");
    view = finder.findRequiredView(source, R.id.dialog_common_grid, "field 'gridView'");
    target.gridView = finder.castView(view, R.id.dialog_common_grid, "field 'gridView'");
    view = finder.findRequiredView(source, R.id.dialog_common_close, "method 'onCloseClick'");
    // The debouncing listener drops a tap that arrives before the previous one has been handled,
    // so a quick double tap calls onCloseClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onCloseClick();
      }
    });
  }

  /**
   * Only the two fields are cleared; the click listener stays on the close view.
   */
  @Override public void unbind(T target) {
    target.title = null;
    target.gridView = null;
  }
}
