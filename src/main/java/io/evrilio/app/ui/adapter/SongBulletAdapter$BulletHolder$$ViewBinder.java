/*
 * Connects the four views of a bullet comment row to the fields of SongBulletAdapter.BulletHolder:
 * the avatar, the user name, the date and the content. Each view is looked up by id, cast and
 * stored. Unbind clears the same fields.
 */
package io.evrilio.app.ui.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;

import io.evrilio.app.R;

public class SongBulletAdapter$BulletHolder$$ViewBinder<T extends SongBulletAdapter.BulletHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when the id is not in source, and the quoted text names the field in
    // that error.
    view = finder.findRequiredView(source, R.id.item_user_avatar, "field 'userAvatar'");
    target.userAvatar = (SimpleDraweeView) finder.castView(view, R.id.item_user_avatar, "field 'userAvatar'");
    view = finder.findRequiredView(source, R.id.item_user_name, "field 'tvUsername'");
    target.tvUsername = (TextView) finder.castView(view, R.id.item_user_name, "field 'tvUsername'");
    view = finder.findRequiredView(source, R.id.item_bullet_date, "field 'tvBulletDate'");
    target.tvBulletDate = (TextView) finder.castView(view, R.id.item_bullet_date, "field 'tvBulletDate'");
    view = finder.findRequiredView(source, R.id.item_bullet_content, "field 'tvBulletContent'");
    target.tvBulletContent = (TextView) finder.castView(view, R.id.item_bullet_content, "field 'tvBulletContent'");
  }

  /**
   * Drops the references to all four bound views.
   */
  @Override public void unbind(T target) {
    target.userAvatar = null;
    target.tvUsername = null;
    target.tvBulletDate = null;
    target.tvBulletContent = null;
  }
}
