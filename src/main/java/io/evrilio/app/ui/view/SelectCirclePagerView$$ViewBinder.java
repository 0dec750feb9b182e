/*
 * Generated ButterKnife binder for the circle-selection pager. It lets the parent dialog binder
 * bind its fields first. It then looks up the pager and the indicator row by id and casts them
 * into the target's fields. Unbind clears them again.
 */
package io.evrilio.app.ui.view;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import io.evrilio.app.R;

public class SelectCirclePagerView$$ViewBinder<T extends SelectCirclePagerView> extends DialogPagerView$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // Parent fields are bound first, so this binder only adds the two views this class declares.
    super.bind(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.viewpager, "field 'viewPager'");
    target.viewPager = finder.castView(view, R.id.viewpager, "field 'viewPager'");
    view = finder.findRequiredView(source, R.id.indicator_container, "field 'indicatorContainer'");
    target.indicatorContainer = finder.castView(view, R.id.indicator_container, "field 'indicatorContainer'");
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    target.viewPager = null;
    target.indicatorContainer = null;
  }
}
