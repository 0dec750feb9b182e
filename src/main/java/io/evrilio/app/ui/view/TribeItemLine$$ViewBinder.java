/*
 * Looks up the six child views of a TribeItemLine by resource id and casts each into the matching
 * field. It also sends clicks on the join/quit text view to onAddCircleClicked. unbind clears the
 * same fields so the row no longer holds its views.
 */
package io.evrilio.app.ui.view;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.facebook.drawee.view.SimpleDraweeView;

import io.evrilio.app.R;

public class TribeItemLine$$ViewBinder<T extends io.evrilio.app.ui.view.TribeItemLine> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when an id is absent, and its message names the field, so the view
    // tree being bound must contain every id used here.
    view = finder.findRequiredView(source, R.id.tribe_title, "field 'title'");
    target.title = finder.castView(view, R.id.tribe_title, "field 'title'");
    view = finder.findRequiredView(source, R.id.tribe_cover, "field 'cover'");
    target.cover = finder.castView(view, R.id.tribe_cover, "field 'cover'");
    view = finder.findRequiredView(source, R.id.tribe_song_count, "field 'songCount'");
    target.songCount = finder.castView(view, R.id.tribe_song_count, "field 'songCount'");
    view = finder.findRequiredView(source, R.id.tribe_user_count, "field 'userCount'");
    target.userCount = finder.castView(view, R.id.tribe_user_count, "field 'userCount'");
    view = finder.findRequiredView(source, R.id.tribe_add_text, "field 'addCircle' and method 'onAddCircleClicked'");
    target.addCircle = finder.castView(view, R.id.tribe_add_text, "field 'addCircle'");
    // DebouncingOnClickListener ignores repeat clicks that arrive in quick succession before
    // passing the view on to the target's handler.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAddCircleClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tribe_info, "field 'tribeInfo'");
    target.tribeInfo = finder.castView(view, R.id.tribe_info, "field 'tribeInfo'");
  }

  @Override
  public void unbind(T target) {
    // Clearing every field mirrors bind, so none of these fields may be used after unbind.
    target.title = null;
    target.cover = null;
    target.songCount = null;
    target.userCount = null;
    target.addCircle = null;
    target.tribeInfo = null;
  }
}
