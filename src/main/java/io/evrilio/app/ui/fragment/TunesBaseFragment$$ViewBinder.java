/*
 * Binds TunesBaseFragment's list and swipe-refresh fields to their views by id, and clears them on
 * unbind. Both lookups are required, so a layout missing either id fails at bind time with a
 * message naming the field.
 */
package io.evrilio.app.ui.fragment;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;

import io.evrilio.app.R;

public class TunesBaseFragment$$ViewBinder<T extends TunesBaseFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.tune_list, "field 'listView'");
    target.listView = (ListView) finder.castView(view, R.id.tune_list, "field 'listView'");
    view = (View) finder.findRequiredView(source, R.id.tune_refresh_layout, "field 'refreshLayout'");
    target.refreshLayout = (SwipeRefreshLayout) finder.castView(view, R.id.tune_refresh_layout, "field 'refreshLayout'");
  }

  @Override
  public void unbind(T target) {
    target.listView = null;
    target.refreshLayout = null;
  }
}
