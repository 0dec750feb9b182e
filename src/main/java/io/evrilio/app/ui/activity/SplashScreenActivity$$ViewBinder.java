/*
 * Binds the splash image view to SplashScreenActivity's splashImage field, failing at bind time if
 * the id is missing; unbind clears the field.
 */
package io.evrilio.app.ui.activity;

import android.view.View;

import butterknife.ButterKnife;

import io.evrilio.app.R;

public class SplashScreenActivity$$ViewBinder<T extends SplashScreenActivity> implements ButterKnife.ViewBinder<T> {

  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.splash_image, "field 'splashImage'");
    target.splashImage = finder.castView(view, R.id.splash_image, "field 'splashImage'");
  }

  @Override public void unbind(T target) {
    target.splashImage = null;
  }
}
