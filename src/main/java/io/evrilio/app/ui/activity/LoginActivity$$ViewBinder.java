/*
 * Connects a LoginActivity to its layout: bind finds each required view by id in the source, casts
 * it to its field's type and stores it on the target, and hooks three buttons to the activity's
 * click handlers; unbind clears those seven fields again. bind must run before the activity
 * touches any of these fields.
 */
package io.evrilio.app.ui.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import io.evrilio.app.R;

public class LoginActivity$$ViewBinder<T extends LoginActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted description when the id is absent from the source, so
    // every one of these views must exist in the layout.
    view = finder.findRequiredView(source, R.id.login_mobile_phone_edit_text, "field 'mobilePhoneInput'");
    target.mobilePhoneInput = finder.castView(view, R.id.login_mobile_phone_edit_text, "field 'mobilePhoneInput'");
    view = finder.findRequiredView(source, R.id.login_verify_code_edit_text, "field 'verifyCodeInput'");
    target.verifyCodeInput = finder.castView(view, R.id.login_verify_code_edit_text, "field 'verifyCodeInput'");
    view = finder.findRequiredView(source, R.id.login_fetch_verify_code_button, "field 'fetchVerifyCodeButton' and method 'fetchVerifyCode'");
    target.fetchVerifyCodeButton = finder.castView(view, R.id.login_fetch_verify_code_button, "field 'fetchVerifyCodeButton'");
    // DebouncingOnClickListener ignores a click that follows another too quickly, so a fast double
    // tap calls fetchVerifyCode once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.fetchVerifyCode();
      }
    });
    view = finder.findRequiredView(source, R.id.login_navigation_bar, "field 'navigationBar'");
    target.navigationBar = finder.castView(view, R.id.login_navigation_bar, "field 'navigationBar'");
    view = finder.findRequiredView(source, R.id.login_country_code_view, "field 'countryCodeView'");
    target.countryCodeView = finder.castView(view, R.id.login_country_code_view, "field 'countryCodeView'");
    // The same view object is used for both the field and the listener, so the cast field and the
    // clickable view are always the same widget.
    view = finder.findRequiredView(source, R.id.login_country_pick_button, "field 'countryPickButton' and method 'onPickCountry'");
    target.countryPickButton = finder.castView(view, R.id.login_country_pick_button, "field 'countryPickButton'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPickCountry();
      }
    });
    view = finder.findRequiredView(source, R.id.user_agreement_btn, "field 'userAgreementBtn' and method 'viewUserAgreement'");
    target.userAgreementBtn = finder.castView(view, R.id.user_agreement_btn, "field 'userAgreementBtn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.viewUserAgreement();
      }
    });
  }

  @Override
  public void unbind(T target) {
    // Only the field references are cleared; the click listeners set in bind stay on the views.
    target.mobilePhoneInput = null;
    target.verifyCodeInput = null;
    target.fetchVerifyCodeButton = null;
    target.navigationBar = null;
    target.countryCodeView = null;
    target.countryPickButton = null;
    target.userAgreementBtn = null;
  }
}
