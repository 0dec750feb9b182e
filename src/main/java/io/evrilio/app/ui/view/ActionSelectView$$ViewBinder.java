/*
 * Connects an ActionSelectView to its inflated layout. bind looks up the title and three buttons
 * in source and stores the title in the target's field. It routes each button's clicks to the
 * matching target method through a debouncing listener. unbind clears only the title field, so the
 * click listeners stay attached.
 */
package io.evrilio.app.ui.view;

import android.view.View;

import butterknife.ButterKnife;

import io.evrilio.app.R;

public class ActionSelectView$$ViewBinder<T extends ActionSelectView> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when the id is absent from source; the string only names the binding
    // in that failure's message.
    view = finder.findRequiredView(source, R.id.dialog_common_title, "field 'title'");
    target.title = finder.castView(view, R.id.dialog_common_title, "field 'title'");
    view = finder.findRequiredView(source, R.id.dialog_contribute_button, "method 'onContributeClicked'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onContributeClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.dialog_create_button, "method 'onCreateClicked'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onCreateClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.dialog_common_close, "method 'onCloseClicked'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onCloseClicked(p0);
        }
      });
  }

  @Override public void unbind(T target) {
    target.title = null;
  }
}
