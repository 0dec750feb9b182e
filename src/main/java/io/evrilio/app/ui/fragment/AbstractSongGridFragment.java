/*
 * Base fragment for a paged, pull-to-refresh song grid shown as one page inside an outer scroller.
 * onViewCreated starts loadData, scrolling to the last row calls onLoadMore and pulling calls
 * onRefresh; subclasses make the requests with getApiCallback as the callback. Results pass
 * through inflateData, which clears the adapter on page 0, appends the new rows and ends both the
 * refresh and load-more states. An empty page sets isReachEnd, which stops further load-more
 * calls.
 */
package io.evrilio.app.ui.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

import butterknife.Bind;

import io.evrilio.app.R;
import io.evrilio.app.entity.Song;
import io.evrilio.app.network.ApiCallback;
import io.evrilio.app.network.model.ErrorResponse;
import io.evrilio.app.ui.adapter.SongGridAdapter;
import io.evrilio.app.ui.base.BaseFragment;
import io.evrilio.app.ui.view.mhvp.InnerListView;
import io.evrilio.app.ui.view.mhvp.InnerScroller;
import io.evrilio.app.ui.view.mhvp.InnerScrollerContainer;
import io.evrilio.app.ui.view.mhvp.OnRefreshListener;
import io.evrilio.app.ui.view.mhvp.OuterScroller;
import io.evrilio.app.util.ArrayUtil;
import io.evrilio.app.util.PairUtil;

import java.util.Arrays;

public abstract class AbstractSongGridFragment extends BaseFragment implements InnerScrollerContainer {

    @Bind(R.id.home_list_view) InnerListView listView;
    View view;
    private SongGridAdapter adapter;
    protected OuterScroller outerScroller;
    protected int index;

    /**
     * With inLoadingMore, gates onScroll so at most one load-more runs at a time and none after
     * the last page; finishLoadingMore and setReachEnd reset them.
     */
    private boolean isReachEnd;
    private boolean inLoadingMore;
    private View loadingMoreFooter;

    private ApiCallback<Song[]> apiCallback = new ApiCallback<Song[]>() {
        @Override
        public void onSuccess(@NonNull Song[] data) {
            inflateData(data);
        }

        @Override
        public void onError(ErrorResponse reason) {
            super.onError(reason);
            // The toast appears only for a non-empty message, but refresh and load-more are ended
            // on any error so the list can be pulled or scrolled again.
            if (reason != null && !TextUtils.isEmpty(reason.getErrorMessage())) {
                showToast(reason.getErrorMessage());
            }
            finishRefresh();
            finishLoadingMore();
        }
    };

    abstract protected int getCurrentPage();

    protected void inflateData(@NonNull Song[] data) {
        // getCurrentPage is read when the response arrives, so page 0 replaces the list while
        // later pages append to it.
        if (getCurrentPage() == 0) {
            adapter.clear();
            onFirstPageLoaded(data);
        }

        addToAdapter(data);
        finishRefresh();
        finishLoadingMore();
    }

    /**
     * 在第一页的数据被加载时触发
     */
    protected void onFirstPageLoaded(Song[] data) {  }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // When the view is created again with an earlier one still attached, the old root is
        // removed from the list view's parent before a new layout is inflated.
        if (listView != null && view != null && listView.getParent() != null) {
            ((ViewGroup)listView.getParent()).removeView(view);
        }

        // listView is used right after this call, so it must be bound by the time
        // super.onCreateView returns.
        view = super.onCreateView(inflater, container, savedInstanceState);
        listView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                AbstractSongGridFragment.this.onRefresh();
            }
        });
        // Uses the outerScroller and index that setOuterScroller stored before the view was
        // created.
        listView.register2Outer(outerScroller, index);

        adapter = new SongGridAdapter(getActivity());

        loadingMoreFooter = inflater.inflate(R.layout.footer_loading_more, null, false);
        loadingMoreFooter.setVisibility(View.INVISIBLE);
        // The footer is added before setAdapter, as ListView requires on older platform levels,
        // and starts invisible; it is shown only while a load-more is running.
        listView.addFooterView(loadingMoreFooter, null, false);

        listView.setAdapter(adapter);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Fires once the last row is visible: with 30 total rows and 8 visible it triggers
                // when firstVisibleItem reaches 22. The footer counts toward totalItemCount.
                if (!isReachEnd && inLoadingMore == false && totalItemCount - visibleItemCount <= firstVisibleItem) {
                    inLoadingMore = true;
                    loadingMoreFooter.setVisibility(View.VISIBLE);
                    onLoadMore();
                }
            }
        });

        loadData();
    }

    /**
     * 加载第一页的数据
     */
    protected abstract void loadData();

    /**
     * 请求下一页的数据
     */
    protected abstract void onLoadMore();

    /**
     * 刷新第一页的数据
     */
    protected abstract void onRefresh();

    protected void finishLoadingMore() {
        inLoadingMore = false;
        loadingMoreFooter.setVisibility(View.INVISIBLE);
    }

    protected void finishRefresh() {
        listView.finishLoading();
    }

    public View getRootView() {
        return view;
    }

    @Override
    protected int getLayoutResourceId() {
        return R.layout.fragment_grid;
    }

    @Override
    public void setOuterScroller(OuterScroller outerScroller, int myPosition) {
        // Re-registers only when the scroller or position changed; getInnerScroller returns null
        // here, so only subclasses that override it register in this method.
        if (outerScroller != this.outerScroller || myPosition != index) {
            this.outerScroller = outerScroller;
            index = myPosition;
            if (getInnerScroller() != null) {
                getInnerScroller().register2Outer(this.outerScroller, index);
            }
        }
    }

    @Override
    public InnerScroller getInnerScroller() {
        return null;
    }

    public SongGridAdapter getAdapter() {
        return adapter;
    }

    protected void addToAdapter(Song[] songs) {
        // A page that ArrayUtil.isEmpty judges empty marks the end instead of adding rows.
        if (ArrayUtil.isEmpty(songs)) {
            setReachEnd();
        } else {
            // The song list passes through PairUtil.pair before reaching the adapter, so adapter
            // items are its results rather than single songs.
            getAdapter().addAll(PairUtil.pair(Arrays.asList(songs)));
        }
    }

    protected void setReachEnd() {
        isReachEnd = true;
        loadingMoreFooter.setVisibility(View.INVISIBLE);
    }

    /**
     * Passing false also shows the footer, as when more pages are known to follow.
     */
    protected void setReachEnd(boolean isReachEnd) {
        this.isReachEnd = isReachEnd;
        if (isReachEnd) {
            loadingMoreFooter.setVisibility(View.INVISIBLE);
        } else {
            loadingMoreFooter.setVisibility(View.VISIBLE);
        }
    }

    public ApiCallback<Song[]> getApiCallback() {
        return apiCallback;
    }
}
