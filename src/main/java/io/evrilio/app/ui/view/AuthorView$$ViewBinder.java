/*
 * Looks up the avatar, name, type and follow views of an AuthorView in source and assigns them to
 * its fields. The first three are cast to their declared types, and the follow view is kept as a
 * plain View. unbind sets all four fields back to null.
 */
package io.evrilio.app.ui.view;

import android.view.View;

import butterknife.ButterKnife;

import io.evrilio.app.R;

public class AuthorView$$ViewBinder<T extends AuthorView> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.author_avatar, "field 'authorAvatar'");
    target.authorAvatar = finder.castView(view, R.id.author_avatar, "field 'authorAvatar'");
    view = finder.findRequiredView(source, R.id.author_name, "field 'authorName'");
    target.authorName = finder.castView(view, R.id.author_name, "field 'authorName'");
    view = finder.findRequiredView(source, R.id.author_type, "field 'authorType'");
    target.authorType = finder.castView(view, R.id.author_type, "field 'authorType'");
    view = finder.findRequiredView(source, R.id.author_follow, "field 'followButton'");
    target.followButton = view;
  }

  @Override public void unbind(T target) {
    target.authorAvatar = null;
    target.authorName = null;
    target.authorType = null;
    target.followButton = null;
  }
}
