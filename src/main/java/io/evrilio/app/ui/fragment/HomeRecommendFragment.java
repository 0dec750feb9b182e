/*
 * Pages through recommended songs in the shared song grid. A pull-to-refresh resets the page
 * counter to 0 and clears the end flag, and load-more increments it. Each load requests the
 * current page from the song service and hands the result to the base class's callback.
 */
package io.evrilio.app.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import io.evrilio.app.R;
import io.evrilio.app.network.NetworkMgr;

public class HomeRecommendFragment extends AbstractSongGridFragment {

  private int page = 0;

  public static HomeRecommendFragment newInstance() {
    return new HomeRecommendFragment();
  }

  @Override
  protected int getCurrentPage() {
    return page;
  }

  @Nullable @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View view = super.onCreateView(inflater, container, savedInstanceState);

    listView.setScaleViewId(R.id.scale_view);
    listView.setPullLoadingViewId(R.id.main_pull_progress_view);
    return view;
  }

  @Override protected void onRefresh() {
    // The page and end flag are reset before loadData, so a refresh always fetches page 0 and
    // loading more works again after the list had reached its end.
    page = 0;
    setReachEnd(false);
    loadData();
  }

  @Override protected void onLoadMore() {
    page++;
    loadData();
  }

  @Override protected void loadData() {
    if (getAdapter() != null) {
      getAdapter().setEvent("home_song.click", "type", "recommend");
    }
    NetworkMgr.getSongService().recommend(page).enqueue(getApiCallback());
  }
}
