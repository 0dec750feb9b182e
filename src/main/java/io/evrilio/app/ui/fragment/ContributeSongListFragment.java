/*
 * Shows a paged list of a user's recent songs, fetched by userId, with swipe-to-refresh and
 * load-more at the bottom of the list. userId, circleId and circle come from the host activity's
 * intent when the view is created, and page 0 is then requested. page is the page last asked for
 * and refreshCount is a refresh generation. loadData captures both so that stale later-page
 * results are dropped. inflateData replaces the list for page 0 and appends for any later page. A
 * SongDeleteEvent from EventBus triggers a refresh, and the subscription runs from view creation
 * to view destruction.
 */
package io.evrilio.app.ui.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;

import butterknife.Bind;

import io.evrilio.app.R;
import io.evrilio.app.entity.Circle;
import io.evrilio.app.entity.Song;
import io.evrilio.app.entity.User;
import io.evrilio.app.network.ApiCallback;
import io.evrilio.app.network.NetworkMgr;
import io.evrilio.app.network.model.ErrorResponse;
import io.evrilio.app.ui.adapter.ContributeSongAdapter;
import io.evrilio.app.ui.base.BaseFragment;
import io.evrilio.app.util.event.SongDeleteEvent;

import java.util.Arrays;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class ContributeSongListFragment extends BaseFragment {

    @Bind(R.id.draft_list_view)
    public ListView listView;

    @Bind(R.id.contribute_song_list_refresh)
    public SwipeRefreshLayout refreshLayout;

    private View loadingMoreFooter;

    private boolean inLoadingMore;

    /**
     * Set once a page comes back empty. Only the scroll listener reads it, and a refresh
     * resets it.
     */
    private boolean isReachEnd;

    /**
     * Incremented by each refresh. Callbacks compare it with the value captured at request time.
     */
    private int refreshCount;

    /**
     * Page of the result being applied. inflateData reads it to choose between replacing and
     * appending.
     */
    private int loadedPage;

    protected int index;

    private int page = 0;

    private String circleId;

    private String userId;

    private ContributeSongAdapter adapter;

    private Circle circle;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // Registered here and unregistered in onDestroyView, so events arrive only while the view
        // exists.
        EventBus.getDefault().register(this);

        userId = getActivity().getIntent().getStringExtra("userId");
        circleId = getActivity().getIntent().getStringExtra("circleId");
        circle = (Circle) getActivity().getIntent().getSerializableExtra("circle");

        // The adapter gets circleId and a flag from circle.isPermissionDog for the current user's
        // id.
        adapter = new ContributeSongAdapter(circleId, circle.isPermissionDog(User.currentUser().getObjectId()));
        listView.setAdapter(adapter);

        // The footer is added once and left INVISIBLE, keeping its space, until a load-more
        // starts.
        loadingMoreFooter = inflater.inflate(R.layout.footer_loading_more, null, false);
        loadingMoreFooter.setVisibility(View.INVISIBLE);
        listView.addFooterView(loadingMoreFooter);

        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // 滚动至底部，加载更多
                if (!isReachEnd && !inLoadingMore && totalItemCount - visibleItemCount <= firstVisibleItem) {
                    // Setting the flag before onLoadMore stops the many onScroll calls of the same
                    // scroll from sending repeat requests.
                    inLoadingMore = true;
                    loadingMoreFooter.setVisibility(View.VISIBLE);
                    onLoadMore();
                }
            }
        });

        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                ContributeSongListFragment.this.onRefresh();
            }
        });

        loadData();
        return view;
    }

    protected int getCurrentPage() {
        return page;
    }

    protected void onRefresh() {
        // A refresh restarts at page 0 and clears the end flag, so scrolling can load more again
        // afterwards.
        page = 0;
        isReachEnd = false;
        ++refreshCount;
        loadData();
    }

    protected void onLoadMore() {
        ++page;
        loadData();
    }

    protected void loadData() {
        // The page and refresh generation are captured when the request is sent, because both
        // fields may change before the response arrives.
        final int requestedPage = page;
        final int requestedRefresh = refreshCount;
        NetworkMgr.getSongService().recentWithUserId(userId, page).enqueue(new ApiCallback<Song[]>() {
            @Override
            public void onSuccess(@NonNull Song[] result) {
                super.onSuccess(result);
                // Only later pages are dropped. If page 2 is in flight and a refresh moves
                // refreshCount from 1 to 2, the page 2 result is ignored. Page 0 results are
                // always applied.
                if (requestedPage > 0 && requestedRefresh != refreshCount) {
                    return;
                }
                loadedPage = requestedPage;
                inflateData(result);
            }

            @Override
            public void onError(@NonNull ErrorResponse reason) {
                super.onError(reason);
                if(reason != null && !TextUtils.isEmpty(reason.getErrorMessage())) {
                    showToast(reason.getErrorMessage());
                }
                // Both are cleared on error, so the spinner and footer stop and scrolling can ask
                // again. A failed later page rolls page back.
                if (requestedPage > 0 && requestedPage == page) {
                    // The rollback happens only if page still equals the failed page. If page 3
                    // fails, page becomes 2 and the next scroll asks for 3 again. A refresh that
                    // reset page to 0 is left untouched.
                    --page;
                }
                finishRefresh();
                finishLoadingMore();
            }
        });
    }

    @Subscribe
    public void onEvent(SongDeleteEvent e) {
        onRefresh();
    }

    @Override
    public void onDestroyView() {
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    @Override
    protected int getLayoutResourceId() {
        return R.layout.fragment_contribute_song_list;
    }

    /**
     * Hides the footer and stops the spinner. finishRefresh, by contrast, only clears the flag and
     * stops the spinner.
     */
    protected void finishLoadingMore() {
        inLoadingMore = false;
        loadingMoreFooter.setVisibility(View.INVISIBLE);
        refreshLayout.setRefreshing(false);
    }

    protected void finishRefresh() {
        inLoadingMore = false;
        refreshLayout.setRefreshing(false);
    }

    /**
     * loadedPage 0 replaces the adapter's data, and any other page appends. An empty page marks
     * the end, so scrolling stops requesting more until a refresh.
     */
    protected void inflateData(@NonNull Song[] data) {
        if(loadedPage == 0) {
            adapter.setData(Arrays.asList(data));
        } else {
            adapter.addData(Arrays.asList(data));
        }
        if (data == null || data.length == 0) {
            isReachEnd = true;
        }
        finishRefresh();
        finishLoadingMore();
    }
}
