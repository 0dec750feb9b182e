/*
 * Butter Knife binder that puts the three required tiles into TagItemRowView.itemViews in the
 * order of their ids, so indexes 0 to 2 follow tag_item_1 to tag_item_3; unbind clears the array.
 */
package io.evrilio.app.ui.view;

import butterknife.ButterKnife;

import io.evrilio.app.R;

public class TagItemRowView$$ViewBinder<T extends TagItemRowView> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, T target, Object source) {
    target.itemViews = ButterKnife.Finder.arrayOf(
        finder.<TagGridItemView>findRequiredView(source, R.id.tag_item_1, "field 'itemViews'"),
        finder.<TagGridItemView>findRequiredView(source, R.id.tag_item_2, "field 'itemViews'"),
        finder.<TagGridItemView>findRequiredView(source, R.id.tag_item_3, "field 'itemViews'"));
  }

  @Override public void unbind(T target) {
    target.itemViews = null;
  }
}
