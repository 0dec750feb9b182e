/*
 * Finds the title, cover and message-count views of a TribeItemSquare by id and casts them into
 * its fields. unbind sets the same three fields back to null. No click handlers are attached here.
 */
package io.evrilio.app.ui.view;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;

import io.evrilio.app.R;

public class TribeItemSquare$$ViewBinder<T extends io.evrilio.app.ui.view.TribeItemSquare> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // A missing id makes findRequiredView fail, so all three ids must exist in the bound view
    // tree.
    view = finder.findRequiredView(source, R.id.tribe_title, "field 'title'");
    target.title = finder.castView(view, R.id.tribe_title, "field 'title'");
    view = finder.findRequiredView(source, R.id.tribe_cover, "field 'cover'");
    target.cover = finder.castView(view, R.id.tribe_cover, "field 'cover'");
    view = finder.findRequiredView(source, R.id.tribe_message_count, "field 'messageCount'");
    target.messageCount = finder.castView(view, R.id.tribe_message_count, "field 'messageCount'");
  }

  @Override
  public void unbind(T target) {
    target.title = null;
    target.cover = null;
    target.messageCount = null;
  }
}
