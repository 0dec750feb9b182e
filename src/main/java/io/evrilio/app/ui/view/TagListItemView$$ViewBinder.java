/*
 * Butter Knife binder for TagListItemView that looks up the image, the title and the song count as
 * required views, casts each to its field's type, and clears all three on unbind.
 */
package io.evrilio.app.ui.view;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;

import io.evrilio.app.R;

public class TagListItemView$$ViewBinder<T extends TagListItemView> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tag_item_image, "field 'imageView'");
    // The layout's view with this id must be a SimpleDraweeView to match the field.
    target.imageView = finder.castView(view, R.id.tag_item_image, "field 'imageView'");
    view = finder.findRequiredView(source, R.id.tag_item_title, "field 'title'");
    target.title = finder.castView(view, R.id.tag_item_title, "field 'title'");
    view = finder.findRequiredView(source, R.id.tag_song_count, "field 'songCount'");
    target.songCount = finder.castView(view, R.id.tag_song_count, "field 'songCount'");
  }

  @Override public void unbind(T target) {
    target.imageView = null;
    target.title = null;
    target.songCount = null;
  }
}
