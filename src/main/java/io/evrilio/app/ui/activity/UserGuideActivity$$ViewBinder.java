/*
 * Binds UserGuideActivity's banner field to the view with the flash_banner id, failing with the
 * field name if it is missing, and clears the field on unbind.
 */
package io.evrilio.app.ui.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.bigkoo.convenientbanner.ConvenientBanner;

import io.evrilio.app.R;

public class UserGuideActivity$$ViewBinder<T extends io.evrilio.app.ui.activity.UserGuideActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.flash_banner, "field 'banner'");
    target.banner = (ConvenientBanner) finder.castView(view, R.id.flash_banner, "field 'banner'");
  }

  @Override
  public void unbind(T target) {
    target.banner = null;
  }
}
