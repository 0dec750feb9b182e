/*
 * Connects a HomeHeaderPresenter to its header layout. bind finds the convenient_banner and
 * header_tab_view views in source and casts them into the banner and tabView fields. unbind sets
 * both fields back to null.
 */
package io.evrilio.app.ui.presenter;

import android.view.View;

import butterknife.ButterKnife;

import com.bigkoo.convenientbanner.ConvenientBanner;

import io.evrilio.app.R;
import io.evrilio.app.ui.view.HomeTabView;

public class HomeHeaderPresenter$$ViewBinder<T extends HomeHeaderPresenter> implements ButterKnife.ViewBinder<T> {

  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // A layout without this id makes the lookup fail and report the quoted field name, so the
    // field is never left silently null.
    view = finder.findRequiredView(source, R.id.convenient_banner, "field 'banner'");
    target.banner = finder.castView(view, R.id.convenient_banner, "field 'banner'");
    view = finder.findRequiredView(source, R.id.header_tab_view, "field 'tabView'");
    target.tabView = finder.castView(view, R.id.header_tab_view, "field 'tabView'");
  }

  @Override public void unbind(T target) {
    target.banner = null;
    target.tabView = null;
  }
}
