/*
 * Collects the four MemberItem views with ids member_line_1 to member_line_4 into the target's
 * memberItems array in that order. The array is cleared on unbind.
 */
package io.evrilio.app.ui.view;

import butterknife.ButterKnife;

import io.evrilio.app.R;

public class TribeMemberLine$$ViewBinder<T extends io.evrilio.app.ui.view.TribeMemberLine> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // The array order decides which slot shows which user in TribeMemberLine.render.
    target.memberItems = ButterKnife.Finder.arrayOf(finder.<MemberItem>findRequiredView(source, R.id.member_line_1, "field 'memberItems'"), finder.<MemberItem>findRequiredView(source, R.id.member_line_2, "field 'memberItems'"), finder.<MemberItem>findRequiredView(source, R.id.member_line_3, "field 'memberItems'"), finder.<MemberItem>findRequiredView(source, R.id.member_line_4, "field 'memberItems'"));
  }

  @Override
  public void unbind(T target) {
    target.memberItems = null;
  }
}
