/*
 * Butter Knife binder for TagGridItemView: it looks up the cover image, the count badge and the
 * title as required views and casts each to its field's type. unbind sets all three fields to
 * null.
 */
package io.evrilio.app.ui.view;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import io.evrilio.app.R;

public class TagGridItemView$$ViewBinder<T extends TagGridItemView> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tag_item_img, "field 'imageView'");
    // The field type is RatioHeightImageView, so the view with this id in the layout must be one;
    // castView reports a mismatch using the quoted field description.
    target.imageView = finder.castView(view, R.id.tag_item_img, "field 'imageView'");
    view = finder.findRequiredView(source, R.id.tag_item_count, "field 'count'");
    target.count = finder.castView(view, R.id.tag_item_count, "field 'count'");
    view = finder.findRequiredView(source, R.id.tag_item_title, "field 'title'");
    target.title = finder.castView(view, R.id.tag_item_title, "field 'title'");
  }

  @Override public void unbind(T target) {
    target.imageView = null;
    target.count = null;
    target.title = null;
  }
}
