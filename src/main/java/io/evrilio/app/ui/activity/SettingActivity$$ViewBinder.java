/*
 * Connects a SettingActivity's layout to its fields and tap handlers. bind looks up each required
 * view by id in source and stores the three display views on the target. It then attaches a
 * listener to eight more views, and each listener calls the matching target method. unbind clears
 * the three stored fields once the screen no longer needs them.
 */
package io.evrilio.app.ui.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import io.evrilio.app.R;

public class SettingActivity$$ViewBinder<T extends SettingActivity> implements ButterKnife.ViewBinder<T> {

  /**
   * Each lookup uses findRequiredView, so a layout missing any of these ids makes bind fail at
   * once. The quoted text names the field or method in that failure message. One local view
   * variable is reused for every lookup.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.app_version_text, "field 'tvAppVersion'");
    // castView casts the found view to the declared type of the target field, here the TextView on
    // SettingActivity.
    target.tvAppVersion = finder.castView(view, R.id.app_version_text, "field 'tvAppVersion'");
    view = finder.findRequiredView(source, R.id.iv_user_avatar, "field 'userAvatar'");
    target.userAvatar = finder.castView(view, R.id.iv_user_avatar, "field 'userAvatar'");
    view = finder.findRequiredView(source, R.id.tv_user_name, "field 'tvUsername'");
    target.tvUsername = finder.castView(view, R.id.tv_user_name, "field 'tvUsername'");
    view = finder.findRequiredView(source, R.id.user_info_container, "method 'editUserInfo'");
    // The debouncing listener ignores further clicks on any debounced view until the main thread
    // has handled the current one, so a quick double tap calls editUserInfo once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.editUserInfo();
      }
    });
    view = finder.findRequiredView(source, R.id.setting_suggestion_feedback, "method 'suggestionFeedback'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.suggestionFeedback();
      }
    });
    view = finder.findRequiredView(source, R.id.setting_join_us, "method 'joinUs'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.joinUs();
      }
    });
    view = finder.findRequiredView(source, R.id.setting_user_agreement, "method 'userAgreement'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.userAgreement();
      }
    });
    view = finder.findRequiredView(source, R.id.setting_app_mark, "method 'markApp'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.markApp();
      }
    });
    view = finder.findRequiredView(source, R.id.setting_recommend_app, "method 'recommendApp'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.recommendApp();
      }
    });
    view = finder.findRequiredView(source, R.id.setting_clear_cache, "method 'clearCache'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.clearCache();
      }
    });
    view = finder.findRequiredView(source, R.id.btn_exit_account, "method 'exitAccount'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.exitAccount();
      }
    });
  }

  /**
   * Only the field references are dropped; the listeners set in bind remain on their views.
   */
  @Override public void unbind(T target) {
    target.tvAppVersion = null;
    target.userAvatar = null;
    target.tvUsername = null;
  }
}
