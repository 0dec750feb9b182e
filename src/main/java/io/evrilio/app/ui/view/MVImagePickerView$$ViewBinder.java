/*
 * Connects an MVImagePickerView to its layout. bind stores the menu container and attaches click
 * listeners that call onMaskClick, onSearchOnline and onSeachLocal on the target. unbind clears
 * only the container field, leaving the listeners on their views.
 */
package io.evrilio.app.ui.view;

import android.view.View;

import butterknife.ButterKnife;

import io.evrilio.app.R;

public class MVImagePickerView$$ViewBinder<T extends io.evrilio.app.ui.view.MVImagePickerView> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.image_picker_option_menu_container, "field 'menuContainer'");
    target.menuContainer = finder.castView(view, R.id.image_picker_option_menu_container, "field 'menuContainer'");
    // Each click view is looked up only to attach a listener and is not stored; a missing id fails
    // with the quoted method description. The debouncing listener passes a click on to doClick and
    // drops clicks that arrive too quickly after one it has just handled.
    view = finder.findRequiredView(source, R.id.image_picker_option_mask_view, "method 'onMaskClick'");
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(
        android.view.View p0
      ) {
        target.onMaskClick();
      }
    });
    view = finder.findRequiredView(source, R.id.image_picker_option_search_online, "method 'onSearchOnline'");
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(
        android.view.View p0
      ) {
        target.onSearchOnline();
      }
    });
    view = finder.findRequiredView(source, R.id.image_picker_option_search_local, "method 'onSeachLocal'");
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(
        android.view.View p0
      ) {
        target.onSeachLocal();
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.menuContainer = null;
  }
}
