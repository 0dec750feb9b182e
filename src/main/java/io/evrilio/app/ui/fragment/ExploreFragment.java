/*
 * Shows a paged list of tags with pull-to-refresh, and loads further pages when the list is
 * scrolled to its end. onCreateView gives the list a TagGridAdapter, adds a hidden loading footer
 * and requests page 0. The scroll listener and the refresh listener both call loaddata, whose
 * callback replaces the adapter's tags for page 0 and appends them for any other page. The
 * isLoading and isReachEnd flags are shared by the scroll listener and the callback: they stop the
 * listener from starting a request while one is pending, and stop paging after an empty page.
 */
package io.evrilio.app.ui.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;

import butterknife.Bind;

import io.evrilio.app.R;
import io.evrilio.app.entity.Tag;
import io.evrilio.app.network.ApiCallback;
import io.evrilio.app.network.NetworkMgr;
import io.evrilio.app.ui.activity.SearchActivity;
import io.evrilio.app.ui.adapter.TagGridAdapter;
import io.evrilio.app.ui.base.BaseFragment;
import io.evrilio.app.ui.view.NavigationBar;
import io.evrilio.app.util.TrackUtil;

public class ExploreFragment extends BaseFragment {

    /**
     * Page size, used to turn the adapter's real item count into the next page number.
     */
    static private int PAGE_LIMIE = 20;

    @Bind(R.id.explorer_grid)
    ListView explorerGrid;
    @Bind(R.id.explore_refresh_layout)
    SwipeRefreshLayout refreshLayout;
    @Bind(R.id.navbar)
    NavigationBar navigationBar;

    private TagGridAdapter adapter;
    private boolean isReachEnd = false;
    private View loadingMoreFooter;
    private boolean isLoading = false;

    private static String pv = "expore_view";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        adapter = new TagGridAdapter();
        TrackUtil.trackEvent(pv);

        explorerGrid.setAdapter(adapter);
        loadingMoreFooter = inflater.inflate(R.layout.footer_loading_more, null, false);
        loadingMoreFooter.setVisibility(View.INVISIBLE);
        explorerGrid.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // onScroll runs many times during one scroll, so the isLoading check is what keeps
                // each pass that reaches the last item from sending another request.
                if (explorerGrid.getLastVisiblePosition() >= adapter.getCount() - 1 && !isReachEnd && !isLoading) {
                    loadingMoreFooter.setVisibility(View.VISIBLE);
                    // Example: 40 real items give ceil(40 / 20.0) = 2, the page after pages 0 and
                    // 1; 45 items give ceil(2.25) = 3.
                    int page = (int)Math.ceil(adapter.getRealCount() * 1.0f / PAGE_LIMIE);
                    loaddata(page);
                }
            }
        });
        // The footer is added as not selectable, and it stays invisible until a load-more shows
        // it.
        explorerGrid.addFooterView(loadingMoreFooter, null, false);

        // The initial load uses page 0, so the callback replaces the adapter's content instead of
        // appending to it.
        loaddata(0);

        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Clearing isReachEnd lets scrolling request pages again after an earlier empty
                // page.
                isReachEnd = false;
                loaddata(0);
            }
        });

        navigationBar.setRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TrackUtil.trackEvent("home_search.click");
                startActivity(SearchActivity.getIntentToMe(getActivity()));
            }
        });

        return view;
    }

    @Override
    protected int getLayoutResourceId() {
        return R.layout.fragment_explore;
    }

    /**
     * isLoading is set before the request is enqueued, and every callback path clears it again.
     */
    private synchronized void loaddata(final int page) {
        isLoading = true;
        NetworkMgr.getTagService().getTags(page).enqueue(new ApiCallback<Tag[]>() {
            @Override
            public void onSuccess(@NonNull Tag[] tags) {
                finishRefresh();
                // A null result ends the load without touching the adapter or the footer.
                if (tags == null) {
                    isLoading = false;
                    return;
                }

                if (page == 0) {
                    adapter.setTags(tags);
                } else {
                    adapter.addTags(tags);
                }
                // Only an empty page hides the footer and sets isReachEnd, which stops further
                // scroll-triggered loads until a refresh.
                if (tags.length == 0) {
                    isReachEnd = true;
                    loadingMoreFooter.setVisibility(View.INVISIBLE);
                }
                isLoading = false;
            }

            @Override
            public void onFailure(Throwable t) {
                // A failure leaves isReachEnd unchanged, so the next scroll to the end tries the
                // same page again.
                showToast(R.string.load_tags_fail);
                finishRefresh();
                isLoading = false;
            }
        });
    }

    protected void finishRefresh() {
        refreshLayout.setRefreshing(false);
    }
}
