/*
 * Shows recommended songs as a paged list that fetches the next page when the last row scrolls
 * into view, in the same way as the recent list but through the recommend service. Replies are
 * filtered by refresh generation rather than by request: a reply is dropped only if a refresh was
 * issued after it was sent, and otherwise goes to whatever getApiCallback returns when it arrives.
 * apiCallback appends the songs, or on error toasts and steps the page back; an empty page stops
 * load-more until a refresh. The fragment is on the EventBus from onCreate to onDestroy,
 * refreshing on RefreshSongEvent and posting SongRefreshFinishEvent after each load.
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
import android.widget.ListView;

import butterknife.Bind;

import github.chenupt.dragtoplayout.AttachUtil;

import io.evrilio.app.R;
import io.evrilio.app.entity.Song;
import io.evrilio.app.network.ApiCallback;
import io.evrilio.app.network.NetworkMgr;
import io.evrilio.app.network.model.ErrorResponse;
import io.evrilio.app.ui.adapter.SongGridAdapter;
import io.evrilio.app.ui.base.BaseFragment;
import io.evrilio.app.util.ArrayUtil;
import io.evrilio.app.util.PairUtil;
import io.evrilio.app.util.event.RefreshSongEvent;
import io.evrilio.app.util.event.SongRefreshFinishEvent;

import java.util.Arrays;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class MainRecommendFragment extends BaseFragment {

    @Bind(R.id.common_list)
    ListView listView;

    private SongGridAdapter adapter;
    private int page = 0;
    /**
     * Set when a page comes back empty, and blocks scroll-started load-more until onRefresh resets
     * it.
     */
    private boolean isReachEnd;
    /**
     * Pending-request flag read by the scroll listener; set before each load and cleared by both
     * finish methods.
     */
    private boolean inLoadingMore;
    /**
     * Goes up by one on every refresh, so answers to requests sent before it are ignored.
     */
    private int requestGeneration;
    private View loadingMoreFooter;

    public static MainRecommendFragment newInstance() {
        MainRecommendFragment fragment = new MainRecommendFragment();
        return fragment;
    }

    protected int getCurrentPage() {
        return page;
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // listView is used right after this call, so super must have inflated the layout and bound
        // it.
        View view = super.onCreateView(inflater, container, savedInstanceState);

        adapter = new SongGridAdapter(getActivity());

        // Hidden until a load-more starts, and added before setAdapter, which older ListView
        // versions require for footers.
        loadingMoreFooter = inflater.inflate(R.layout.footer_loading_more, null, false);
        loadingMoreFooter.setVisibility(View.INVISIBLE);
        listView.addFooterView(loadingMoreFooter, null, false);

        listView.setAdapter(adapter);
        return view;
    }

    @Override
    protected int getLayoutResourceId() {
        return R.layout.fragment_common_list;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {}

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                if (!isReachEnd) {
                    if (!inLoadingMore) {
                        // Fires when the last row, footer included, is visible: with 30 rows and
                        // 10 shown, from first visible index 20 on.
                        if(totalItemCount - visibleItemCount <= firstVisibleItem) {
                            loadingMoreFooter.setVisibility(View.VISIBLE);
                            MainRecommendFragment.this.onLoadMore();
                        }
                    }
                }
                EventBus.getDefault().post(AttachUtil.isAdapterViewAttach(listView));
            }
        });

        // Set before the first load so the listener's first pass, with only the footer present (1
        // - 1 <= 0), can't start page 1 as well.
        inLoadingMore = true;
        loadData();
    }


    protected void onRefresh() {
        inLoadingMore = true;
        // Bumped before loadData, so the new request's reply passes the check while any
        // still-pending older reply is discarded.
        requestGeneration++;
        page = 0;
        setReachEnd(false);
        loadData();
    }

    protected void onLoadMore() {
        // Example: page 3 is requested; if it fails apiCallback returns page to 2, and the next
        // scroll asks for 3 again.
        page ++;
        inLoadingMore = true;
        loadData();
    }

    protected void loadData() {
        if (getAdapter() != null){
            getAdapter().setEvent("home_song.click", "type", "recommend");
        }
        // Load-mores within one generation all pass the check; with generation 2 captured, a
        // refresh that makes it 3 drops this reply.
        final int generation = requestGeneration;
        NetworkMgr.getSongService().recommend(page).enqueue(new ApiCallback<Song[]>() {
            @Override
            public void onSuccess(@NonNull Song[] data) {
                // getApiCallback is read when the reply arrives, not when the request is sent.
                if (generation == requestGeneration) getApiCallback().onSuccess(data);
            }

            @Override
            public void onError(ErrorResponse reason) {
                if (generation == requestGeneration) getApiCallback().onError(reason);
            }
        });
    }

    protected void inflateData(@NonNull Song[] data) {
        // A page-0 reply replaces the list instead of extending it and runs the onFirstPageLoaded
        // hook, which is empty here.
        if (getCurrentPage() == 0) {
            adapter.clear();
            onFirstPageLoaded(data);
        }
        addToAdapter(data);
        // Runs after every successful page, so a load-more success also posts
        // SongRefreshFinishEvent.
        finishRefresh();
        finishLoadingMore();

    }

    protected void onFirstPageLoaded(Song[] data) {

    }

    public SongGridAdapter getAdapter() {
        return adapter;
    }

    protected void addToAdapter(Song[] songs) {
        // No songs means the end of the list: the footer is hidden and scrolling requests no more
        // pages.
        if (ArrayUtil.isEmpty(songs)) {
            setReachEnd();
        } else {
            getAdapter().addAll(PairUtil.pair(Arrays.asList(songs)));
        }
    }

    protected void setReachEnd() {
        isReachEnd = true;
        loadingMoreFooter.setVisibility(View.INVISIBLE);
    }

    /**
     * Passing false also shows the footer, which onRefresh relies on.
     */
    protected void setReachEnd(boolean isReachEnd) {
        this.isReachEnd = isReachEnd;
        if (isReachEnd){
            loadingMoreFooter.setVisibility(View.INVISIBLE);
        } else {
            loadingMoreFooter.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Receives only the replies whose generation still matches.
     */
    private ApiCallback<Song[]> apiCallback = new ApiCallback<Song[]>() {
        @Override
        public void onSuccess(@NonNull Song[] data) {
            inflateData(data);
        }

        @Override
        public void onError(ErrorResponse reason) {
            super.onError(reason);
            // Toasts only when a non-empty message is present; the page, flags and footer are
            // reset regardless.
            if (reason != null && (!TextUtils.isEmpty(reason.getErrorMessage())))
                showToast(reason.getErrorMessage());
            // A failed later page is requested again on the next load-more.
            if (page > 0) page--;
            finishRefresh();
            finishLoadingMore();
        }
    };

    public ApiCallback<Song[]> getApiCallback() {
        return apiCallback;
    }


    protected void finishLoadingMore() {
        inLoadingMore = false;
        loadingMoreFooter.setVisibility(View.INVISIBLE);
    }

    protected void finishRefresh() {
        inLoadingMore = false;
        EventBus.getDefault().post(new SongRefreshFinishEvent());
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered for the fragment's whole life, not just while its view exists.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onEvent(RefreshSongEvent event) {
        // Every refresh event restarts paging from page 0.
        onRefresh();
    }
}
