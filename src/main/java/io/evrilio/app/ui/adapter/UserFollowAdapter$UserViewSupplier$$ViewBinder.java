/*
 * Binds the avatar, name and follow-button views of a user row to a UserViewSupplier's fields, and
 * nulls them on unbind. Each id is looked up in source and cast to the field's type. The quoted
 * field name is passed so that a missing or mistyped view is reported against that field.
 */
package io.evrilio.app.ui.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;

import io.evrilio.app.R;

public class UserFollowAdapter$UserViewSupplier$$ViewBinder<T extends UserFollowAdapter.UserViewSupplier> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.item_user_avatar, "field \'userAvatar\'");
        target.userAvatar = (SimpleDraweeView) finder.castView(view, R.id.item_user_avatar, "field \'userAvatar\'");
        view = finder.findRequiredView(source, R.id.item_user_name, "field \'usernameText\'");
        target.usernameText = (TextView) finder.castView(view, R.id.item_user_name, "field \'usernameText\'");
        view = finder.findRequiredView(source, R.id.item_user_follow, "field \'userFollowText\'");
        target.userFollowText = (TextView) finder.castView(view, R.id.item_user_follow, "field \'userFollowText\'");
    }

    @Override
    public void unbind(T target) {
        target.userAvatar = null;
        target.usernameText = null;
        target.userFollowText = null;
    }
}
