/*
 * Butter Knife binder for TagItemView: it finds the title, the delete button and the container as
 * required views, casts the first two to their field types, and clears all three on unbind.
 */
package io.evrilio.app.ui.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import io.evrilio.app.R;

public class TagItemView$$ViewBinder<T extends TagItemView> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tag_item_title, "field 'title'");
    target.title = finder.castView(view, R.id.tag_item_title, "field 'title'");
    view = finder.findRequiredView(source, R.id.tag_item_delete, "field 'tagDeleteButton'");
    target.tagDeleteButton = finder.castView(view, R.id.tag_item_delete, "field 'tagDeleteButton'");
    view = finder.findRequiredView(source, R.id.item_container, "field 'container'");
    // The container is stored as a plain View; setColorTheme only sets its background.
    target.container = view;
  }

  @Override public void unbind(T target) {
    target.title = null;
    target.tagDeleteButton = null;
    target.container = null;
  }
}
