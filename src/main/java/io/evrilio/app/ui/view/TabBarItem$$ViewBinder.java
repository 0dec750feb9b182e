/*
 * Butter Knife binder that finds the three required child views of a TabBarItem by id and stores
 * them in its fields, then sets those fields back to null on unbind.
 */
package io.evrilio.app.ui.view;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import io.evrilio.app.R;

public class TabBarItem$$ViewBinder<T extends TabBarItem> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tab_item_text, "field 'tabItemText'");
    target.tabItemText = finder.castView(view, R.id.tab_item_text, "field 'tabItemText'");
    view = finder.findRequiredView(source, R.id.tab_item_count, "field 'tabItemCount'");
    target.tabItemCount = finder.castView(view, R.id.tab_item_count, "field 'tabItemCount'");
    // The bar is stored as a plain View, so no cast is needed.
    view = finder.findRequiredView(source, R.id.tab_item_button_bar, "field 'bottomBar'");
    target.bottomBar = view;
  }

  /**
   * Once this runs, populate and setSelected would dereference null fields until bind is called
   * again.
   */
  @Override public void unbind(T target) {
    target.tabItemText = null;
    target.tabItemCount = null;
    target.bottomBar = null;
  }
}
