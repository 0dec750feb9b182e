/*
 * Binds the edit-user-info screen's views into an activity. bind looks up each of the five
 * required views by id in the source and stores it in the matching target field, casting only
 * where the field has a narrower type. It also attaches debounced click listeners that call the
 * avatar and gender handlers. unbind clears the same five fields.
 */
package io.evrilio.app.ui.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import io.evrilio.app.R;

public class EditUserInfoActivity$$ViewBinder<T extends EditUserInfoActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.edit_user_info_navigation_bar, "field 'navigationBar'");
    target.navigationBar = finder.castView(view, R.id.edit_user_info_navigation_bar, "field 'navigationBar'");
    // The avatar view serves as both a field and a click source, so the lookup message names both,
    // and the same view gets the listener below.
    view = finder.findRequiredView(source, R.id.edit_user_info_upload_avatar_button, "field 'avatarView' and method 'onPickImageClick'");
    target.avatarView = finder.castView(view, R.id.edit_user_info_upload_avatar_button, "field 'avatarView'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onPickImageClick();
      }
    });
    view = finder.findRequiredView(source, R.id.edit_user_info_nickname_edit_text, "field 'nicknameInput'");
    target.nicknameInput = finder.castView(view, R.id.edit_user_info_nickname_edit_text, "field 'nicknameInput'");
    view = finder.findRequiredView(source, R.id.edit_user_info_gender_male, "field 'maleOption' and method 'onGenderOptionClick'");
    // maleOption is declared as a plain View, so no cast is needed here.
    target.maleOption = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        // The clicked view is passed on, so one handler can tell the male option from the female
        // one.
        target.onGenderOptionClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.edit_user_info_gender_female, "field 'femaleOption' and method 'onGenderOptionClick'");
    target.femaleOption = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onGenderOptionClick(p0);
      }
    });
  }

  /**
   * Nulls every field that bind set, so the activity no longer holds its views after unbinding.
   */
  @Override public void unbind(T target) {
    target.navigationBar = null;
    target.avatarView = null;
    target.nicknameInput = null;
    target.maleOption = null;
    target.femaleOption = null;
  }
}
