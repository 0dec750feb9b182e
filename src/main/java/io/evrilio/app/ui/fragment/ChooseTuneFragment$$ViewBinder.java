/*
 * Binds the views of ChooseTuneFragment's layout to its fields and connects the newbie mask's
 * click to its handler. Each lookup must find its view, and the quoted field description is used
 * in the error raised when a view is absent or has the wrong type.
 */
package io.evrilio.app.ui.fragment;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import io.evrilio.app.R;
import io.evrilio.app.ui.view.NavigationBar;

public class ChooseTuneFragment$$ViewBinder<T extends ChooseTuneFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Every required view is looked up in source by id and then cast to the field's type before
    // being assigned to the target.
    view = finder.findRequiredView(source, R.id.tunes_sliding_tabs, "field 'slidingTabLayout'");
    target.slidingTabLayout = finder.castView(view, R.id.tunes_sliding_tabs, "field 'slidingTabLayout'");
    view = finder.findRequiredView(source, R.id.newbie_tips_view, "field 'tipsView'");
    target.tipsView = finder.castView(view, R.id.newbie_tips_view, "field 'tipsView'");
    // The mask is kept as a plain View with no cast, and the same view also gets the click
    // listener.
    view = finder.findRequiredView(source, R.id.newbie_mask_view, "field 'maskView' and method 'onMaskClick'");
    target.maskView = view;
    // The debouncing listener lets a quick run of taps reach onMaskClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onMaskClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tune_view_pager, "field 'viewPager'");
    target.viewPager = finder.castView(view, R.id.tune_view_pager, "field 'viewPager'");
    view = finder.findRequiredView(source, R.id.navbar, "field 'navigationBar'");
    target.navigationBar = finder.castView(view, R.id.navbar, "field 'navigationBar'");
  }

  /**
   * Clearing every bound field means the fragment no longer holds these views after unbinding.
   */
  @Override public void unbind(T target) {
    target.slidingTabLayout = null;
    target.tipsView = null;
    target.maskView = null;
    target.viewPager = null;
    target.navigationBar = null;
  }
}
