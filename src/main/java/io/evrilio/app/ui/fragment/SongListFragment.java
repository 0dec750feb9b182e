/*
 * Shows a paged song list in one of two modes, chosen by the paramType extra of the activity
 * intent: other versions of the song given by songId, or the most recent songs. onCreateView reads
 * those extras, sets the title, builds the list with a hidden loading footer and issues the first
 * request. Pull-to-refresh restarts at page 0, and scrolling near the end requests the next page.
 * Every request goes through loadData to the single shared callback, which merges results
 * according to the page field and clears the loading flags.
 */
package io.evrilio.app.ui.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Bind;

import io.evrilio.app.R;
import io.evrilio.app.entity.Song;
import io.evrilio.app.network.ApiCallback;
import io.evrilio.app.network.NetworkMgr;
import io.evrilio.app.network.model.ErrorResponse;
import io.evrilio.app.ui.adapter.SongListAdapter;
import io.evrilio.app.ui.base.BaseFragment;
import io.evrilio.app.ui.view.NavigationBar;

import java.util.Arrays;

public class SongListFragment extends BaseFragment {

    /**
     * Values expected in the paramType intent extra; any other value leaves the title unset and
     * sends no request.
     */
    public static final int LIST_TYPE_OTHERVERSION = 101;
    public static final int LIST_TYPE_NEW = 201;


    @Bind(R.id.song_list)
    RecyclerView listview;
    @Bind(R.id.song_refresh_layout)
    SwipeRefreshLayout refreshLayout;
    @Bind(R.id.navbar)
    NavigationBar navibar;
    private SongListAdapter adapter;
    private int page = 0;
    private boolean inLoadingMore = false;
    private boolean isReachEnd;
    private View loadingMoreFooter;

    private String songId;
    /**
     * Replaced in onCreateView by the intent extra, falling back to LIST_TYPE_NEW when it is
     * missing.
     */
    private int type = LIST_TYPE_NEW;

    @Override
    protected int getLayoutResourceId() {
        return R.layout.fragment_song_list;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);

        songId = getActivity().getIntent().getStringExtra("songId");
        type = getActivity().getIntent().getIntExtra("paramType", LIST_TYPE_NEW);

        initTitle();

        mLayoutManager = new LinearLayoutManager(getActivity());
        listview.setLayoutManager(mLayoutManager);
        adapter = new SongListAdapter();
        loadingMoreFooter = LayoutInflater.from(getActivity()).inflate(R.layout.footer_loading_more_recyclerview, null, false);
        loadingMoreFooter.setVisibility(View.INVISIBLE);
        adapter.addFooterView(loadingMoreFooter);
        listview.setAdapter(adapter);
        listview.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                int lastVisibleItem = ((LinearLayoutManager) mLayoutManager).findLastVisibleItemPosition();
                int totalItemCount = mLayoutManager.getItemCount();
                // Example: with 20 items, reaching position 18 or beyond while scrolling down (dy
                // > 0) requests the next page.
                if (!isReachEnd && !inLoadingMore && lastVisibleItem >= totalItemCount - 2 && dy > 0) {
                    inLoadingMore = true;
                    loadingMoreFooter.setVisibility(View.VISIBLE);
                    // Advanced before the request; onError steps it back if the request fails.
                    page++;
                    loadData(page);
                }
            }

            @Override
            public void onScrollStateChanged(RecyclerView view, int scrollState) {
            }
        });
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Refresh is refused while any request is pending. It would reset page, and the
                // shared callback reads page to decide whether to clear the list.
                if (inLoadingMore) {
                    refreshLayout.setRefreshing(false);
                    return;
                }
                page = 0;
                isReachEnd = false;
                loadData(page);
            }
        });
        loadData(page);
        return view;
    }

    private void initTitle() {
        switch (type) {
            case LIST_TYPE_OTHERVERSION:
                navibar.setTitle("其他版本");
                break;
            case LIST_TYPE_NEW:
                navibar.setTitle("最新发布");
                break;

        }
    }

    /**
     * The parameter shadows the field, but the callback reads the field, so callers pass the
     * field's current value.
     */
    private void loadData(int page) {
        // Set for every request, including the first load and refresh, so scrolling cannot start
        // another request until the callback resets it.
        inLoadingMore = true;
        switch (type) {
            case LIST_TYPE_OTHERVERSION:
                loadOtnerVersion(page);
                break;
            case LIST_TYPE_NEW:
                loadRecent(page);
                break;
        }
    }

    private RecyclerView.LayoutManager mLayoutManager;

    private void loadOtnerVersion(int page) {
        NetworkMgr.getSongService().otherVersion(songId, page).enqueue(callback);
    }

    private void loadRecent(int page) {
        NetworkMgr.getSongService().recent(page).enqueue(callback);
    }

    private ApiCallback<Song[]> callback = new ApiCallback<Song[]>() {
        @Override
        public void onSuccess(@NonNull Song[] result) {
            super.onSuccess(result);
            refreshLayout.setRefreshing(false);
            // Page 0, from the first load or a refresh, replaces the list; later pages append to
            // it.
            if (page == 0) {
                adapter.cleadSongs();
            }
            adapter.addSongs(Arrays.asList(result));
            // An empty page stops further scroll loads until a refresh resets isReachEnd.
            if (result.length == 0) {
                isReachEnd = true;
            }
            inLoadingMore = false;
            loadingMoreFooter.setVisibility(View.INVISIBLE);
        }

        @Override
        public void onError(@NonNull ErrorResponse reason) {
            super.onError(reason);
            // Rolls back the load-more increment so the next scroll retries the same page; for
            // example, a failed page 3 sets page back to 2.
            if (page > 0) {
                page--;
            }
            inLoadingMore = false;
            refreshLayout.setRefreshing(false);
            loadingMoreFooter.setVisibility(View.INVISIBLE);
        }
    };


}
