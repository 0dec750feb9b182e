/*
 * Butter Knife binder for TribeInfoHeaderView. It looks up six required views by id: the intro,
 * title, song count, user count and owner text views, and the cover image. Each is cast to its
 * field's type and stored on the target. unbind sets all six fields to null.
 */
package io.evrilio.app.ui.view;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;

import io.evrilio.app.R;

public class TribeInfoHeaderView$$ViewBinder<T extends TribeInfoHeaderView> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails during bind if an id is missing, and the quoted field name appears in
    // the error.
    view = finder.findRequiredView(source, R.id.tribe_intro, "field 'intro'");
    target.intro = finder.castView(view, R.id.tribe_intro, "field 'intro'");
    view = finder.findRequiredView(source, R.id.tribe_title, "field 'title'");
    target.title = finder.castView(view, R.id.tribe_title, "field 'title'");
    view = finder.findRequiredView(source, R.id.tribe_song_count, "field 'songCount'");
    target.songCount = finder.castView(view, R.id.tribe_song_count, "field 'songCount'");
    view = finder.findRequiredView(source, R.id.tribe_user_count, "field 'userCount'");
    target.userCount = finder.castView(view, R.id.tribe_user_count, "field 'userCount'");
    view = finder.findRequiredView(source, R.id.tribe_owner, "field 'owner'");
    target.owner = finder.castView(view, R.id.tribe_owner, "field 'owner'");
    view = finder.findRequiredView(source, R.id.tribe_cover, "field 'cover'");
    // The cover field is a SimpleDraweeView, so the view with this id must be one.
    target.cover = finder.castView(view, R.id.tribe_cover, "field 'cover'");
  }

  @Override public void unbind(T target) {
    target.intro = null;
    target.title = null;
    target.songCount = null;
    target.userCount = null;
    target.owner = null;
    target.cover = null;
  }
}
