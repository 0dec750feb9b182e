/*
 * Builds the home screen as one list: a header holding a banner, then channels and a hot-songs row
 * from the adapter, then recommended songs loaded page by page. initLayouts has to run before
 * loadAll, because it creates the presenter, adapter and footer that the callbacks and the scroll
 * listener use. loadAll resets page and sends three separate requests for hot songs, the banner
 * and the channels. Songs are requested only through onLoadMore, which the scroll listener calls
 * when the list end is on screen. The page, isReachEnd and inLoadingMore fields are shared by that
 * listener and the song callbacks to control paging.
 */
package io.evrilio.app.ui.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;

import butterknife.Bind;
import butterknife.OnClick;

import io.evrilio.app.R;
import io.evrilio.app.entity.Channel;
import io.evrilio.app.entity.Song;
import io.evrilio.app.network.ApiCallback;
import io.evrilio.app.network.NetworkMgr;
import io.evrilio.app.network.model.ErrorResponse;
import io.evrilio.app.ui.activity.SearchActivity;
import io.evrilio.app.ui.adapter.HomeChannelAdapter;
import io.evrilio.app.ui.base.BaseFragment;
import io.evrilio.app.ui.presenter.HomeHeaderPresenter;
import io.evrilio.app.util.TrackUtil;
import io.evrilio.app.util.ViewUtil;

import java.util.Arrays;

public class HomeChannelsFragment extends BaseFragment {

    @Bind(R.id.main_navigation_bar)
    View navigationBar;
    @Bind(R.id.main_refresh_layout)
    SwipeRefreshLayout refreshLayout;
    @Bind(R.id.home_channel_list)
    ListView list;

    private HomeChannelAdapter adapter;
    private HomeHeaderPresenter presenter;
    View header;
    private boolean isReachEnd;
    private boolean inLoadingMore = false;
    /**
     * Holds the next recommend page to request. loadAll and the refresh listener reset it to 0,
     * and each successful song response advances it.
     */
    private int page = 0;
    private View loadingMoreFooter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        TrackUtil.trackEvent("home_view");
        initLayouts();
        loadAll();
        return view;
    }

    @Override
    protected int getLayoutResourceId() {
        return R.layout.fragment_home_channels;
    }

    @OnClick(R.id.main_search_button)
    public void onSearchClick(View view) {
        TrackUtil.trackEvent("home_search.click");
        startActivity(SearchActivity.getIntentToMe(getActivity()));
    }

    private void loadBanner() {
        presenter.refreshBanner();
    }

    private void loadChannels() {
        NetworkMgr.getChannelService().channels().enqueue(new ApiCallback<Channel[]>() {
            @Override
            public void onSuccess(@NonNull Channel[] result) {
                super.onSuccess(result);
                // Channel data replaces what the adapter held before; the song list is left as it
                // is.
                adapter.setChannelData(result);
                refreshLayout.setRefreshing(false);
            }

            @Override
            public void onError(@NonNull ErrorResponse reason) {
                super.onError(reason);
                refreshLayout.setRefreshing(false);
            }
        });
    }

    private void loadSongs() {
        NetworkMgr.getSongService().recommend(page)
                .enqueue(new ApiCallback<Song[]>() {
                    @Override
                    public void onSuccess(@NonNull Song[] result) {
                        super.onSuccess(result);
                        // Songs are appended, so earlier pages stay in the list; only the refresh
                        // listener clears them.
                        adapter.addSongs(Arrays.asList(result));
                        page++;
                        // An empty page marks the end, so the scroll listener stops calling
                        // onLoadMore.
                        if (result.length == 0) {
                            isReachEnd = true;
                        }
                        refreshLayout.setRefreshing(false);
                        inLoadingMore = false;
                        loadingMoreFooter.setVisibility(View.INVISIBLE);
                    }

                    @Override
                    public void onError(@NonNull ErrorResponse reason) {
                        super.onError(reason);
                        showToast(R.string.network_error);
                        // Any error also stops paging, until a pull-to-refresh clears isReachEnd;
                        // page is not advanced, so the same page is requested next time.
                        isReachEnd = true;
                        inLoadingMore = false;
                        loadingMoreFooter.setVisibility(View.INVISIBLE);
                    }
                });
    }

    private void loadHotChannel() {
        NetworkMgr.getChannelService().channelHot().enqueue(new ApiCallback<Song[]>() {
            @Override
            public void onSuccess(@NonNull Song[] result) {
                super.onSuccess(result);
                // The hot songs are wrapped in a locally built Channel with the id "hot" and a
                // fixed display name, so the adapter receives them in the same form as a channel.
                Channel fakeHotChannel = new Channel();
                fakeHotChannel.songs = Arrays.asList(result);
                fakeHotChannel.setObjectId("hot");
                fakeHotChannel.name = "热门";
                adapter.setChannelHot(fakeHotChannel);
            }

            @Override
            public void onError(@NonNull ErrorResponse reason) {
                super.onError(reason);
            }
        });
    }

    private void initLayouts() {
        // The header is inflated with no parent so that the list can take it as a header view; the
        // presenter also receives the refresh layout.
        header = getActivity().getLayoutInflater().inflate(R.layout.header_home_list, null, false);
        presenter = new HomeHeaderPresenter(header, refreshLayout);
        adapter = new HomeChannelAdapter();
        // The header is added before setAdapter, because older Android ListView versions reject
        // addHeaderView once an adapter is set.
        list.addHeaderView(header);
        list.setAdapter(adapter);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                page = 0;
                isReachEnd = false;
                // Songs are cleared here because loadAll does not request them again; they come
                // back only through onLoadMore.
                adapter.cleadSongs();
                loadAll();
            }
        });
        // Sets the refresh spinner's resting position to 128 dp from the top, converted to pixels.
        refreshLayout.setProgressViewEndTarget(false, (int)ViewUtil.dp2px(128));
        initActionBarColor();
        loadingMoreFooter = LayoutInflater.from(getActivity()).inflate(R.layout.footer_loading_more_channelview, null, false);
        loadingMoreFooter.setVisibility(View.INVISIBLE);
        // The footer is not selectable and stays hidden until onLoadMore shows it.
        list.addFooterView(loadingMoreFooter, null, false);

    }

    private void loadAll() {
        // Resetting page here as well means the first onLoadMore after any loadAll asks for page
        // 0.
        page = 0;
        loadHotChannel();
        loadBanner();
        loadChannels();
    }

    private void initActionBarColor() {
        list.setOnScrollListener(new AbsListView.OnScrollListener() {
            // A reused buffer for getLocationOnScreen, so no array is allocated on each scroll
            // event.
            private int[] xy = new int[2];
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // distance is the banner height minus the navigation bar height: the scroll span
                // over which the bar fades from clear to solid.
                int distance = presenter.getBanner().getMeasuredHeight() -
                        navigationBar.getMeasuredHeight();
                header.getLocationOnScreen(xy);
                // -xy[1] grows as the header moves up the screen; once it reaches distance, the
                // bar takes the solid colour.
                if ((xy[1] * -1) >= distance) {
                    navigationBar.setBackgroundColor(getResources().getColor(R.color.evrilioBlue));
                } else {
                    // Example: with distance 400 and xy[1] = -200, alpha = 200 * 255 / 400 = 127,
                    // so the bar is about half opaque.
                    int alpha = xy[1] * 255 * -1 / distance;
                    navigationBar.setBackgroundColor(Color.argb(alpha, 0, 200, 250));
                }

                // totalItemCount counts the header and footer too, so this holds once the last row
                // is visible. Example: 30 items with 8 visible trigger a load when
                // firstVisibleItem reaches 22.
                if (!isReachEnd && !inLoadingMore && totalItemCount - visibleItemCount <= firstVisibleItem) {
                   onLoadMore();
                }
            }
        });
    }

    protected void onLoadMore() {
        // inLoadingMore is set before the request, so later onScroll calls in the same scroll do
        // not start a second request.
        inLoadingMore = true;
        loadingMoreFooter.setVisibility(View.VISIBLE);
        loadSongs();
    }
}
