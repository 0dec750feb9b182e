/*
 * Shows a song ranking for one period type and fetches it from the rank service page by page. A
 * swipe refresh resets the page to 0 and reloads, while scrolling to the list's end loads another
 * page with a footer spinner showing. The shared callback clears the adapter when the page is 0,
 * appends the results and stops both spinners. The fields page, inLoadingMore and isFinished are
 * the state it shares with the scroll and refresh listeners.
 */
package io.evrilio.app.ui.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import butterknife.Bind;
import butterknife.OnItemClick;

import io.evrilio.app.R;
import io.evrilio.app.entity.Song;
import io.evrilio.app.network.ApiCallback;
import io.evrilio.app.network.NetworkMgr;
import io.evrilio.app.network.model.ErrorResponse;
import io.evrilio.app.ui.activity.SongActivity;
import io.evrilio.app.ui.adapter.SongRankingAdapter;
import io.evrilio.app.ui.base.BaseFragment;

public class RankingListFragment extends BaseFragment {

  /**
   * Bundle key for the period type, written by newInstance and read in onViewCreated.
   */
  private static final String PERIOD_TYPE_PARAM = "periodType";

  public static int PERIOD_24_HOUR = 1; //一天内
  public static int PERIOD_3_DAY = 2; //三天内
  public static int PERIOD_7_DAY = 3; //七天内
  public static int PERIOD_1_MONTH = 4; //一个月内

  @Bind(R.id.ranking_refresh_layout) SwipeRefreshLayout refreshLayout;
  @Bind(R.id.ranking_list) ListView listView;

  private SongRankingAdapter adapter;

  private int page = 0;
  private boolean isFinished;

  private boolean inLoadingMore;
  private int periodType;
  private View loadingMoreFooter;

  public static RankingListFragment newInstance(int type) {
    RankingListFragment fragment = new RankingListFragment();
    Bundle args = new Bundle();
    args.putInt(PERIOD_TYPE_PARAM, type);
    fragment.setArguments(args);
    return fragment;
  }

  @Override public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    // Without the argument, the 24-hour period is used.
    periodType = getArguments().getInt(PERIOD_TYPE_PARAM, PERIOD_24_HOUR);
    loadingMoreFooter =
        LayoutInflater.from(getActivity()).inflate(R.layout.footer_loading_more, null, false);
    loadingMoreFooter.setVisibility(View.INVISIBLE);
    // Passing false makes the footer unselectable, so tapping it fires no item click. It is added
    // before setAdapter, which older platform versions require.
    listView.addFooterView(loadingMoreFooter, null, false);
    adapter = new SongRankingAdapter(getActivity());
    listView.setAdapter(adapter);
    bindListeners();
  }

  private void bindListeners() {
    refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
      @Override public void onRefresh() {
        page = 0;
        loadData();
      }
    });
    listView.setOnScrollListener(new AbsListView.OnScrollListener() {
      @Override public void onScrollStateChanged(AbsListView view, int scrollState) {

      }

      @SuppressWarnings("NullableProblems") @Override
      public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
          int totalItemCount) {
        // onScroll fires repeatedly, so inLoadingMore keeps a single load in flight. The test
        // holds once the last item, footer included, is on screen.
        if (!inLoadingMore && !isFinished && firstVisibleItem + visibleItemCount >= totalItemCount) {
          inLoadingMore = true;
          loadingMoreFooter.setVisibility(View.VISIBLE);//show loading view
          // loadData reads page before the increment below, so the request carries the old value.
          loadData();
          page++;
        }
      }
    });
  }

  protected void loadData() {
    NetworkMgr.getRankService()
        .getRankingSong(periodType, page)
        .enqueue(apiCallback);
  }

  @Override protected int getLayoutResourceId() {
    return R.layout.fragment_ranking_list;
  }

  protected void finishLoadingMore() {
    inLoadingMore = false;
    // GONE rather than INVISIBLE removes the footer's space once loading ends.
    loadingMoreFooter.setVisibility(View.GONE);
  }

  protected void finishRefresh() {
    refreshLayout.setRefreshing(false);
  }

  @OnItemClick(R.id.ranking_list) void openSongPage(int position) {
    // No header is added, so the list position is the adapter index, and the footer cannot be
    // clicked.
    Song data = adapter.getItem(position);
    startActivity(SongActivity.getIntentToMe(getActivity(), data.getObjectId(), false));
  }

  private ApiCallback<Song[]> apiCallback = new ApiCallback<Song[]>() {

    @Override public void onSuccess(@NonNull Song[] data) {

      // After an empty page no further scroll loads start. Swipe refresh does not check this flag.
      isFinished = data.length == 0;
      // A page of 0, as set by swipe refresh, replaces the list rather than appending to it.
      if (page == 0) {
        adapter.clear();
        page++;
      }
      adapter.addAll(data);
      finishRefresh();
      finishLoadingMore();
    }

    @Override public void onError(@NonNull ErrorResponse reason) {
      if (!TextUtils.isEmpty(reason.getErrorMessage())) showToast(reason.getErrorMessage());
      // The failed page is requested again by the next load.
      if (page > 0) page--;
      finishRefresh();
      finishLoadingMore();
    }
  };
}
