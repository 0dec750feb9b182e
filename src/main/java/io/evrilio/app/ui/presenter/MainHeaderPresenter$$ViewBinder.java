/*
 * Connects a MainHeaderPresenter to its header layout. bind looks up the banner and the TabBar by
 * id and casts them into the banner and tabView fields. unbind clears both fields.
 */
package io.evrilio.app.ui.presenter;

import android.view.View;

import butterknife.ButterKnife;

import com.bigkoo.convenientbanner.ConvenientBanner;

import io.evrilio.app.R;
import io.evrilio.app.ui.view.TabBar;

public class MainHeaderPresenter$$ViewBinder<T extends MainHeaderPresenter> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // A missing view id makes this lookup fail and name the quoted field, instead of leaving the
    // field null.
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
