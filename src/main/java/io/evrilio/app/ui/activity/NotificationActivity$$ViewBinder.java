/*
 * Connects the activity's list and navigation bar fields to views in its layout. bind looks up
 * each required view by id, casts it to the field's type and assigns it. unbind nulls both fields.
 */
package io.evrilio.app.ui.activity;

import android.view.View;

import butterknife.ButterKnife;

import io.evrilio.app.R;
import io.evrilio.app.ui.view.NavigationBar;
import io.evrilio.app.ui.view.PageListView;

public class NotificationActivity$$ViewBinder<T extends io.evrilio.app.ui.activity.NotificationActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.notification_list_view, "field 'listView'");
    target.listView = (PageListView) finder.castView(view, R.id.notification_list_view, "field 'listView'");
    view = (View) finder.findRequiredView(source, R.id.navbar, "field 'navigationBar'");
    target.navigationBar = (NavigationBar) finder.castView(view, R.id.navbar, "field 'navigationBar'");
  }

  @Override
  public void unbind(T target) {
    // Clearing both references stops the activity from keeping the views after they are released.
    target.listView = null;
    target.navigationBar = null;
  }
}
