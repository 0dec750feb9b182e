/*
 * Connects an EventHeaderView to the children inflated from its layout. bind looks up each of the
 * five views by id and stores it in the matching package-private field. unbind sets the same
 * fields back to null, so the target no longer holds the views.
 */
package io.evrilio.app.ui.view;

import android.view.View;

import butterknife.ButterKnife;

import io.evrilio.app.R;

public class EventHeaderView$$ViewBinder<T extends io.evrilio.app.ui.view.EventHeaderView> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted field description when the id is absent, and castView
    // converts the view to the field's declared type. The layout must therefore contain every id
    // here, each with a compatible class.
    view = finder.findRequiredView(source, R.id.event_home_header_bg_view, "field 'bgView'");
    target.bgView = finder.castView(view, R.id.event_home_header_bg_view, "field 'bgView'");
    view = finder.findRequiredView(source, R.id.event_home_show_count_view, "field 'showCountView'");
    target.showCountView = finder.castView(view, R.id.event_home_show_count_view, "field 'showCountView'");
    view = finder.findRequiredView(source, R.id.event_home_header_tab_view, "field 'tabView'");
    target.tabView = finder.castView(view, R.id.event_home_header_tab_view, "field 'tabView'");
    view = finder.findRequiredView(source, R.id.event_intro, "field 'eventIntro'");
    target.eventIntro = finder.castView(view, R.id.event_intro, "field 'eventIntro'");
    view = finder.findRequiredView(source, R.id.event_header_join_btn, "field 'eventJoinBtn'");
    target.eventJoinBtn = finder.castView(view, R.id.event_header_join_btn, "field 'eventJoinBtn'");
  }

  @Override
  public void unbind(T target) {
    target.bgView = null;
    target.showCountView = null;
    target.tabView = null;
    target.eventIntro = null;
    target.eventJoinBtn = null;
  }
}
