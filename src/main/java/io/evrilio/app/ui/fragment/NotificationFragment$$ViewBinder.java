/*
 * Looks up the four views of the notification screen by id in bind and stores each one on the
 * target fragment, cast to the type of its field. unbind sets the same four fields back to null.
 * The description strings passed along only name the field in the finder's messages.
 */
package io.evrilio.app.ui.fragment;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;

import butterknife.ButterKnife;

import io.evrilio.app.R;
import io.evrilio.app.ui.view.EmptyView;
import io.evrilio.app.ui.view.NavigationBar;
import io.evrilio.app.ui.view.PageListView;

public class NotificationFragment$$ViewBinder<T extends io.evrilio.app.ui.fragment.NotificationFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView is the checked lookup, so a layout without one of these ids makes binding
    // fail instead of leaving a null field. castView then converts the view to the field's
    // declared type.
    view = finder.findRequiredView(source, R.id.notification_refresh_layout, "field 'refreshLayout'");
    target.refreshLayout = finder.castView(view, R.id.notification_refresh_layout, "field 'refreshLayout'");
    view = finder.findRequiredView(source, R.id.notification_list_view, "field 'listView'");
    target.listView = finder.castView(view, R.id.notification_list_view, "field 'listView'");
    view = finder.findRequiredView(source, R.id.navbar, "field 'navigationBar'");
    target.navigationBar = finder.castView(view, R.id.navbar, "field 'navigationBar'");
    view = finder.findRequiredView(source, R.id.emptyview, "field 'emptyView'");
    target.emptyView = finder.castView(view, R.id.emptyview, "field 'emptyView'");
  }

  @Override
  public void unbind(T target) {
    target.refreshLayout = null;
    target.listView = null;
    target.navigationBar = null;
    target.emptyView = null;
  }
}
