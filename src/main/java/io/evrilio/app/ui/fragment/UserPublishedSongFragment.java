/*
 * Lists the songs a user has published, fetched page by page from the song service. loadData
 * requests the current page; inflateData replaces the list on page 0 and appends later pages, and
 * a failed request rolls the page back. Scrolling to the bottom raises page through onLoadMore,
 * while pull-to-refresh and SongDeleteEvent reset it to 0. inLoadingMore and isReachEnd stop a
 * second load from starting until the current one finishes, or once a page has come back empty.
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
import io.evrilio.app.entity.User;
import io.evrilio.app.network.ApiCallback;
import io.evrilio.app.network.NetworkMgr;
import io.evrilio.app.network.model.ErrorResponse;
import io.evrilio.app.ui.adapter.MineSongAdapter;
import io.evrilio.app.ui.base.BaseFragment;
import io.evrilio.app.ui.view.EmptyView;
import io.evrilio.app.ui.view.mhvp.InnerListView;
import io.evrilio.app.ui.view.mhvp.InnerScroller;
import io.evrilio.app.ui.view.mhvp.InnerScrollerContainer;
import io.evrilio.app.ui.view.mhvp.OnRefreshListener;
import io.evrilio.app.ui.view.mhvp.OuterScroller;
import io.evrilio.app.util.event.SongDeleteEvent;

import java.util.Arrays;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class UserPublishedSongFragment extends BaseFragment implements InnerScrollerContainer {

    protected int index;

    protected OuterScroller outerScroller;

    @Bind(R.id.draft_list_view)
    public InnerListView listView;

    @Bind(R.id.emptyview)
    EmptyView emptyView;

    /**
     * Zero-based index of the latest request. The success and error callbacks compare against it
     * to spot responses that belong to an older request.
     */
    private int page = 0;

    /**
     * Set when a page returns no songs; it blocks further load-more until onRefresh clears it.
     */
    private boolean isReachEnd;

    private MineSongAdapter adapter;

    private View loadingMoreFooter;

    /**
     * True while a request is pending, so scroll callbacks do not queue a second page.
     */
    private boolean inLoadingMore;

    private String userId;

    public static UserPublishedSongFragment newInstance(String userId) {
        UserPublishedSongFragment publishedSongFragment = new UserPublishedSongFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("userId", userId);
        publishedSongFragment.setArguments(bundle);
        return publishedSongFragment;
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        EventBus.getDefault().register(this);
        adapter = new MineSongAdapter();
        listView.setScaleViewId(R.id.user_home_header_layout);
        listView.setPullLoadingViewId(R.id.navigation_pull_progress_view);
        listView.register2Outer(outerScroller, index);
        listView.setAdapter(adapter);

        // Hidden at first and shown only while a load-more request runs.
        loadingMoreFooter = inflater.inflate(R.layout.footer_loading_more, null, false);
        loadingMoreFooter.setVisibility(View.INVISIBLE);
        listView.addFooterView(loadingMoreFooter);
        userId = getArguments().getString("userId");
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                if (isReachEnd) {
                    return;
                }

                // True once the last row is on screen. For example, 21 rows in total with 8
                // visible gives 13, so a first visible row of 13 or more starts the next page.
                if (!inLoadingMore && totalItemCount - visibleItemCount <= firstVisibleItem) {
                    inLoadingMore = true;
                    loadingMoreFooter.setVisibility(View.VISIBLE);
                    onLoadMore();
                }
            }
        });


        listView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                UserPublishedSongFragment.this.onRefresh();
            }
        });

        emptyView.setEmptyText("没有找到歌曲");

        // Marks the first load as in progress, so scroll callbacks during it cannot also call
        // onLoadMore.
        inLoadingMore = true;
        loadData();
        return view;
    }

    @Override
    public void onDestroyView() {
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    protected int getCurrentPage() {
        return page;
    }

    protected void onRefresh() {
        page = 0;
        isReachEnd = false;
        loadData();
    }

    protected void onLoadMore() {
        page++;
        loadData();
    }

    protected void loadData() {
        if (adapter != null) {
            // With no userId or no signed-in user, the list is shown as another user's. An id
            // matching the signed-in user makes it the owner's list. Any other id clears owner
            // mode but keeps whatever event was set earlier.
            if(TextUtils.isEmpty(userId) || User.currentUser() == null ){
                adapter.setEvent("user_song.click");
                adapter.isOwner(false);
            }else if(userId.equals(User.currentUser().getObjectId())){
                adapter.setEvent("mine_song.click");
                adapter.isOwner(true);
            }else {
                adapter.isOwner(false);
            }


        }
        // Captured so the callbacks can tell whether page moved on while this request was pending,
        // for example after a refresh reset it to 0.
        final int requestPage = page;
        NetworkMgr.getSongService().recentWithUserId(userId, page).enqueue(new ApiCallback<Song[]>() {
            @Override
            public void onSuccess(@NonNull Song[] result) {
                super.onSuccess(result);
                if (requestPage != page) {
                    return;
                }
                inflateData(result);
            }

            @Override
            public void onError(@NonNull ErrorResponse reason) {
                super.onError(reason);
                // Undoes the increment from onLoadMore so the next load-more asks for the same
                // page again. If page 3 fails, page goes back to 2, and the next scroll requests 3
                // again.
                if (requestPage > 0 && requestPage == page) {
                    page--;
                }
                if (reason != null && !TextUtils.isEmpty(reason.getErrorMessage())) {
                    showToast(reason.getErrorMessage());
                }
                if(adapter.getCount() == 0){
                    emptyView.setVisibility(View.VISIBLE);
                }else{
                    emptyView.setVisibility(View.GONE);
                }
                finishRefresh();
                finishLoadingMore();
            }
        });
    }


    @Subscribe
    public void onEvent(SongDeleteEvent event) {
        onRefresh();
    }

    @Override
    protected int getLayoutResourceId() {
        return R.layout.fragment_draft_song_list;
    }

    @Override
    public void setOuterScroller(OuterScroller outerScroller, int myPosition) {
        // Updates only on a change. Because getInnerScroller returns null, the call just stores
        // the scroller and index that onCreateView hands to register2Outer.
        if (outerScroller != this.outerScroller || myPosition != this.index) {
            this.outerScroller = outerScroller;
            this.index = myPosition;
            if (getInnerScroller() != null) {
                getInnerScroller().register2Outer(this.outerScroller, this.index);
            }
        }
    }

    @Override
    public InnerScroller getInnerScroller() {
        return null;
    }

    protected void finishLoadingMore() {
        inLoadingMore = false;
        loadingMoreFooter.setVisibility(View.INVISIBLE);
    }

    protected void finishRefresh() {
        listView.finishLoading();
    }

    /**
     * Page 0 swaps in the new list and later pages are appended; an empty result marks the end.
     * Both the refresh and load-more states are cleared before the empty view is updated.
     */
    protected void inflateData(@NonNull Song[] data) {
        if (getCurrentPage() == 0) {
            adapter.setData(Arrays.asList(data));
        } else {
            adapter.addData(Arrays.asList(data));
        }

        if(data == null || data.length == 0){
            isReachEnd = true;
        }
        finishRefresh();
        finishLoadingMore();
        if(adapter.getCount() == 0){
            emptyView.setVisibility(View.VISIBLE);
        }else{
            emptyView.setVisibility(View.GONE);
        }

    }

}
