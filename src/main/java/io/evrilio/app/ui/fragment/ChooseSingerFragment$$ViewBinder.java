/*
 * Binds ChooseSingerFragment's refresh layout and singer list by id and casts them to their field
 * types. It also sends each list-row click to clickSingerItem.
 */
package io.evrilio.app.ui.fragment;

import android.view.View;
import android.widget.AdapterView;

import butterknife.ButterKnife;

import io.evrilio.app.R;

public class ChooseSingerFragment$$ViewBinder<T extends ChooseSingerFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.singer_refresh_layout, "field 'refreshLayout'");
    target.refreshLayout = finder.castView(view, R.id.singer_refresh_layout, "field 'refreshLayout'");
    view = finder.findRequiredView(source, R.id.singer_list, "field 'listView' and method 'clickSingerItem'");
    target.listView = finder.castView(view, R.id.singer_list, "field 'listView'");
    ((AdapterView<?>) view).setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override public void onItemClick(AdapterView<?> p0, View p1, int p2, long p3) {
        target.clickSingerItem(p2);
      }
    });
  }

  /**
   * Only the fields are cleared; the item click listener stays on the list.
   */
  @Override public void unbind(T target) {
    target.refreshLayout = null;
    target.listView = null;
  }
}
