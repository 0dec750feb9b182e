/*
 * Binds a ranking list fragment's views. It looks up the refresh layout and the list by id, casts
 * them into the target's fields, and routes list item clicks to openSongPage; unbind clears both
 * fields.
 */
package io.evrilio.app.ui.fragment;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.ButterKnife;

import io.evrilio.app.R;

public class RankingListFragment$$ViewBinder<T extends RankingListFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // A required lookup: when the id is absent, the description string names the field in the
    // failure.
    view = finder.findRequiredView(source, R.id.ranking_refresh_layout, "field 'refreshLayout'");
    target.refreshLayout = (SwipeRefreshLayout) finder.castView(view, R.id.ranking_refresh_layout, "field 'refreshLayout'");
    view = finder.findRequiredView(source, R.id.ranking_list, "field 'listView' and method 'openSongPage'");
    target.listView = (ListView) finder.castView(view, R.id.ranking_list, "field 'listView'");
    ((AdapterView<?>) view).setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override public void onItemClick(AdapterView<?> p0, View p1, int p2, long p3) {
        // Only the clicked position is passed on; the view, parent and row id are dropped.
        target.openSongPage(p2);
      }
    });
  }

  @Override public void unbind(T target) {
    target.refreshLayout = null;
    target.listView = null;
  }
}
