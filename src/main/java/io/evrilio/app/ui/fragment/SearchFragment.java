/*
 * Searches songs by the keyword in the search field and fills a grid adapter page by page. Enter
 * resets the page, the end flag and the loading flag, hides the keyboard and requests page 0,
 * while reaching the list's end advances the page and requests the next one. The shared callback
 * clears the adapter on page 0, appends non-empty results, marks the end on an empty page, and
 * shows the empty view while the adapter holds nothing. The outer scroller and index given to
 * setOuterScroller are applied to the list when the view is created.
 */
package io.evrilio.app.ui.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;
import butterknife.OnEditorAction;

import io.evrilio.app.R;
import io.evrilio.app.entity.Song;
import io.evrilio.app.network.ApiCallback;
import io.evrilio.app.network.NetworkMgr;
import io.evrilio.app.network.model.ErrorResponse;
import io.evrilio.app.ui.adapter.SongGridAdapter;
import io.evrilio.app.ui.base.BaseFragment;
import io.evrilio.app.ui.view.EmptyView;
import io.evrilio.app.ui.view.mhvp.InnerListView;
import io.evrilio.app.ui.view.mhvp.InnerScroller;
import io.evrilio.app.ui.view.mhvp.InnerScrollerContainer;
import io.evrilio.app.ui.view.mhvp.OuterScroller;
import io.evrilio.app.util.ArrayUtil;
import io.evrilio.app.util.Keyboard;
import io.evrilio.app.util.PairUtil;

import java.util.Arrays;

/**
 * Song search results, loaded page by page. The list registers as an inner scroller of the outer
 * scroller.
 */
public class SearchFragment extends BaseFragment implements InnerScrollerContainer {

  @Bind(R.id.home_list_view) InnerListView listView;
  @Bind(R.id.navigation_search_edit) EditText searchEdit;
  @Bind(R.id.emptyview) EmptyView emptyView;

  private SongGridAdapter adapter;

  private boolean inLoadingMore;

  private int page;

  private boolean isReachEnd;
  /**
   * Root view from the last onCreateView, returned by getRootView.
   */
  View view;
  private View loadingMoreFooter;

  @OnClick(R.id.navigation_left_image_view)
  protected void clickBackNavButton() {
    getActivity().finish();
  }

  @OnEditorAction(R.id.navigation_search_edit)
  public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
    boolean handled = false;
    // Only an Enter key-down event starts a search; actions delivered without a key event return
    // false.
    if (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER
        && event.getAction() == KeyEvent.ACTION_DOWN) {
      if (!TextUtils.isEmpty(searchEdit.getText().toString())) {
        initLoadingStatus();
        // Set before the request so scroll callbacks start no page load while page 0 is pending.
        inLoadingMore = true;
        loadData();
        handled = true;
      }
    }
    return handled;
  }

  protected void inflateData(@NonNull Song[] data) {
    // Page 0 means a new search or the first load, so earlier results are cleared before
    // appending.
    if (getCurrentPage() == 0) {
      adapter.clear();
      onFirstPageLoaded(data);
    }
    addToAdapter(data);
    finishRefresh();
    finishLoadingMore();
  }

  /**
   * Hook for subclasses, called with each first page before it is added; it is empty here.
   */
  protected void onFirstPageLoaded(Song[] data) {
  }

  @Nullable @Override public View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {
    // When a root from an earlier creation exists, it is removed from the list's parent before a
    // new root is inflated.
    if (listView != null && view != null) {
      if(listView.getParent() != null) {
        ((ViewGroup)listView.getParent()).removeView(view);
      }
    }
    view = super.onCreateView(inflater, container, savedInstanceState);
    // Uses the values from setOuterScroller; before any call they are null and 0.
    listView.register2Outer(outerScroller, index);
    adapter = new SongGridAdapter(getActivity());
    adapter.setEvent("search.result_song.click");
    loadingMoreFooter = inflater.inflate(R.layout.footer_loading_more, null, false);
    loadingMoreFooter.setVisibility(View.INVISIBLE);
    // Added unselectable and before setAdapter; it stays invisible until a page load starts with
    // rows already shown.
    listView.addFooterView(loadingMoreFooter, null, false);
    listView.setAdapter(adapter);
    emptyView.setEmptyText("换个关键词试试？");
    return view;
  }

  @Override public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    listView.setOnScrollListener(new AbsListView.OnScrollListener() {
      @Override public void onScrollStateChanged(AbsListView view, int scrollState) {

      }

      @SuppressWarnings("NullableProblems")
      @Override public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
          int totalItemCount) {
        if (!isReachEnd && !inLoadingMore
            && totalItemCount - visibleItemCount <= firstVisibleItem) {
          inLoadingMore = true;
          // The spinner is shown only when rows exist, so an empty list shows none.
          if (adapter.getCount() > 0) {
            loadingMoreFooter.setVisibility(View.VISIBLE);//show loading view
          }
          onLoadMore();
        }
      }
    });
    // Initial load; with an empty keyword it only clears the adapter.
    loadData();
  }

  protected void finishLoadingMore() {
    inLoadingMore = false;
    // INVISIBLE keeps the footer's space, unlike GONE.
    loadingMoreFooter.setVisibility(View.INVISIBLE);
  }

  protected void finishRefresh() {
    listView.finishLoading();
  }

  protected OuterScroller outerScroller;
  protected int index;

  public View getRootView() {
    return view;
  }

  @Override protected int getLayoutResourceId() {
    return R.layout.fragment_search;
  }

  @Override public void setOuterScroller(final OuterScroller outerScroller, final int myPosition) {
    if (outerScroller != this.outerScroller || myPosition != this.index) {
      this.outerScroller = outerScroller;
      this.index = myPosition;
      // getInnerScroller returns null here, so registration is left to onCreateView.
      if (getInnerScroller() != null) {
        getInnerScroller().register2Outer(this.outerScroller, this.index);
      }
    }
  }

  @Override public InnerScroller getInnerScroller() {
    return null;
  }

  public SongGridAdapter getAdapter() {
    return adapter;
  }

  protected void addToAdapter(Song[] songs) {
    // An empty page ends paging, and further scroll loads stop until initLoadingStatus clears the
    // flag.
    if (ArrayUtil.isEmpty(songs)) {
      setReachEnd();
    } else {
      getAdapter().addAll(PairUtil.pair(Arrays.asList(songs)));
    }
  }

  protected void setReachEnd() {
    isReachEnd = true;
    loadingMoreFooter.setVisibility(View.INVISIBLE);//hide loading view
  }

  /**
   * Unlike the no-argument form, false also shows the footer spinner.
   */
  protected void setReachEnd(boolean isReachEnd) {
    this.isReachEnd = isReachEnd;
    if (isReachEnd) {
      loadingMoreFooter.setVisibility(View.INVISIBLE);//hide loading view
    } else {
      loadingMoreFooter.setVisibility(View.VISIBLE);//show loading view
    }
  }

  private ApiCallback<Song[]> apiCallback = new ApiCallback<Song[]>() {

    @Override public void onSuccess(@NonNull Song[] data) {
      inflateData(data);
      if (adapter.getCount() == 0) {
        emptyView.setVisibility(View.VISIBLE);
      } else {
        emptyView.setVisibility(View.GONE);
      }
    }

    @Override public void onError(ErrorResponse reason) {
      super.onError(reason);
      // reason carries no non-null annotation here, so it is checked before its message is read.
      if (reason != null && !TextUtils.isEmpty(reason.getErrorMessage())) {
        showToast(reason.getErrorMessage());
      }
      // The failed page is requested again by the next load.
      if (page > 0) page--;
      finishRefresh();
      finishLoadingMore();
      if (adapter.getCount() == 0) {
        emptyView.setVisibility(View.VISIBLE);
      } else {
        emptyView.setVisibility(View.GONE);
      }
    }
  };

  public ApiCallback<Song[]> getApiCallback() {
    return apiCallback;
  }

  /**
   * Returns the page number, which a new search resets to 0.
   */
  protected int getCurrentPage() {
    return page;
  }

  protected void onLoadMore() {
    // page is advanced before the request, so the request asks for the new page.
    page++;
    loadData();
  }

  protected void loadData() {
    final String keyword = searchEdit.getText().toString();
    if (TextUtils.isEmpty(keyword)) {
      // No request is sent for an empty keyword, so neither callback runs and the loading flags
      // keep their values.
      adapter.clear();
    } else {
      NetworkMgr.getSongService().search(page, keyword).enqueue(getApiCallback());
    }
  }

  private void initLoadingStatus() {
    // Resets paging so the next response replaces the list and scroll loads may resume.
    page = 0;
    isReachEnd = false;
    inLoadingMore = false;
    Keyboard.hide(getActivity());
  }
}
