/*
 * Shows a list of recommended tribes (circles) loaded page by page, with an optional header of the
 * signed-in user's own circles and a button that opens a create-tribe page. onCreateView sets the
 * title, starts both loads, builds the list, registers for events and wires pull-to-refresh.
 * loadHotTribes then appends pages of 20 as the user scrolls to the end, gated by inLoadingMore
 * and isReachEnd. Refresh and RefreshCircleEvent both clear the shared lists before reloading from
 * page 0, so rows are not duplicated.
 */
package io.evrilio.app.ui.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.Bind;

import io.evrilio.app.R;
import io.evrilio.app.entity.Circle;
import io.evrilio.app.entity.User;
import io.evrilio.app.network.ApiCallback;
import io.evrilio.app.network.ApiResponse;
import io.evrilio.app.network.NetworkMgr;
import io.evrilio.app.network.model.ErrorResponse;
import io.evrilio.app.router.Routers;
import io.evrilio.app.ui.activity.TribeActivity;
import io.evrilio.app.ui.adapter.TribeListAdapter;
import io.evrilio.app.ui.base.BaseFragment;
import io.evrilio.app.ui.view.NavigationBar;
import io.evrilio.app.ui.view.TribeListHeaderView;
import io.evrilio.app.util.ToastUtils;
import io.evrilio.app.util.TrackUtil;
import io.evrilio.app.util.event.RefreshCircleEvent;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 *  部落页面
 */
public class TribeListFragment extends BaseFragment {

    @Bind(R.id.tribe_list) ListView listview;//部落列表
    @Bind(R.id.navibar) NavigationBar navigationBar;//导航栏
    @Bind(R.id.swipe_refresh) SwipeRefreshLayout refreshLayout;//刷新布局

    private TribeListAdapter adapter;//部落列表适配器
    /**
     * Next page of recommended tribes to request; advanced only after a successful load and reset
     * to 0 on pull-to-refresh.
     */
    private int page = 0;//页码
    /**
     * True while a recommended-tribes request is in flight, so scroll callbacks do not start a
     * second one.
     */
    private boolean inLoadingMore;
    /**
     * Set once a page comes back empty; blocks further load-more requests until a refresh clears
     * it.
     */
    private boolean isReachEnd;//是否已经到底
    private View loadingMoreFooter;
    private TribeListHeaderView headerView;
    boolean isShowHeader = false;
    /**
     * Collects the user's circles across the recursive page requests before the header renders
     * them.
     */
    private List<Circle> userCircles = new ArrayList<>();

    @Override @Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // initData runs right after this, so the bound views must already be in place once the
        // base class has built the view.
        View view = super.onCreateView(inflater, container, savedInstanceState);
        TrackUtil.trackEvent("explore_view");
        initData();

        if (isShowHeader){
            loadMyTribes(0);
        }
        // The request is only enqueued here. Its callback uses adapter and loadingMoreFooter, so
        // it relies on initLayouts having assigned them by the time a result arrives.
        loadHotTribes();
        initLayouts();
        // EventBus rejects registering the same subscriber twice, and unregistering happens only
        // in onDestroy, so a recreated view must not register again.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Paging is reset and both lists are emptied first; otherwise the reloaded pages
                // would be appended after the old rows.
                page = 0;
                isReachEnd = false;
                adapter.clear();
                userCircles.clear();
                if (isShowHeader){
                    loadMyTribes(0);
                }
                loadHotTribes();
            }
        });
        return view;
    }

    /**
     * 显示title
     */
    protected void initData(){
        navigationBar.setTitle(activity.getString(R.string.tribe));
        navigationBar.setRightText("");
    }

    @Override
    protected int getLayoutResourceId() {
        return R.layout.fragment_tribe_list;
    }

    /**
     * 初始化布局
     */
    private void initLayouts() {

        navigationBar.setRightClickListener(new View.OnClickListener() {//创建部落
            @Override
            public void onClick(View v) {
                TrackUtil.trackEvent("explore_create");
                //跳转到创建部落的H5页面
                Routers.open("http://links.example/V3/s/DqDHpz");
            }
        });

        adapter = new TribeListAdapter();
        // The header is added before setAdapter. It shifts every item position by one, which the
        // click handler undoes.
        if (isShowHeader){
            headerView = new TribeListHeaderView(getActivity());
            listview.addHeaderView(headerView);//添加headerview
        }
        listview.setAdapter(adapter);
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Taps are ignored while the adapter holds no real items.
                if (adapter.getRealCount() == 0){
                    return;
                }

                // With the header shown, list position 0 is the header. Position 3 maps to adapter
                // item 2, and a tap on the header becomes -1, which is rejected below.
                if (isShowHeader){
                    position--;
                }
                if (position < 0) {
                    return;
                }
                TrackUtil.trackEvent("explore_circle.hot_single.click");
                Circle circle = (Circle) adapter.getItem(position);
                TribeListFragment.this.getContext().startActivity(
                        TribeActivity.getIntentToMe(TribeListFragment.this.getContext(), circle.getObjectId()));
            }
        });
        // This footer spinner is shown only while a load-more request is running.
        loadingMoreFooter = LayoutInflater.from(getActivity()).inflate(R.layout.footer_loading_more_recyclerview, null, false);
        loadingMoreFooter.setVisibility(View.INVISIBLE);
        listview.addFooterView(loadingMoreFooter);
        listview.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Fires when the last row is on screen. With 25 rows in total and 10 visible, the
                // load starts once firstVisibleItem reaches 15. The counts include the header and
                // footer rows.
                if (!isReachEnd && !inLoadingMore && (totalItemCount - visibleItemCount) <= firstVisibleItem) {
                    loadingMoreFooter.setVisibility(View.VISIBLE);
                    loadHotTribes();
                }
            }
        });
    }

    /**
     * 加载用户的部落，用于显示头部
     * @param circlePage 页码
     */
    private void loadMyTribes(int circlePage){
        // Without a signed-in user there are no own circles to fetch, so the header is left as it
        // is.
        if (User.currentUser() == null){//用户未登录
            return;
        }

        if (!isShowHeader){
            return;
        }
        NetworkMgr.getCircleService().userCircles(User.currentUser().getObjectId(), 20, circlePage).enqueue(new ApiCallback<Circle[]>() {
            @Override
            public void onSuccess(@NonNull Circle[] result) {
                super.onSuccess(result);

            }

            @Override
            public void onSuccess(@NonNull ApiResponse<Circle[]> response) {
                super.onSuccess(response);

                if (response.getResult() != null) {
                    // Pages hold up to 20 circles, so a shorter page is the last one. With 45
                    // circles, pages 0 and 1 return 20 each and recurse, then page 2 returns 5,
                    // and the header renders all 45 with the server's total.
                    if (response.getResult().length < 20){
                        userCircles.addAll(Arrays.asList(response.getResult()));
                        if (headerView != null){
                            headerView.renderMyTribes(userCircles, response.getTotal());
                        }
                        refreshLayout.setRefreshing(false);
                    }else {
                        userCircles.addAll(Arrays.asList(response.getResult()));
                        loadMyTribes(circlePage+1);//递归加载数据
                    }
                } else {
                    ToastUtils.show(R.string.load_circle_fail);
                }
            }

            @Override
            public void onError(@NonNull ErrorResponse reason) {
                super.onError(reason);
                refreshLayout.setRefreshing(false);//失败
                ToastUtils.show(R.string.load_circle_fail);
            }
        });
    }

    /**
     * 载入推荐部落数据
     */
    private void loadHotTribes() {
        // Set before enqueuing, so scroll events during the request cannot trigger a duplicate
        // load.
        inLoadingMore = true;
        NetworkMgr.getCircleService().circles(20, page).enqueue(new ApiCallback<Circle[]>() {
            @Override
            public void onSuccess(@NonNull Circle[] result) {
                super.onSuccess(result);

                inLoadingMore = false;//加载更多为false
                // An empty adapter means a first load or a load right after refresh, so the page
                // replaces the data instead of being appended.
                if (adapter.getCount() == 0){
                    adapter.setDatas(Arrays.asList(result));//返回的列表数据
                }else {
                    adapter.addDatas(result);
                }
                // An empty page marks the end. page is still advanced below, but no further scroll
                // load will start.
                if (result.length == 0){
                    isReachEnd = true;
                }
                refreshLayout.setRefreshing(false);
                page++;
                loadingMoreFooter.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onError(@NonNull ErrorResponse reason) {
                super.onError(reason);
                // page is not advanced on error, so the next scroll to the end retries the same
                // page.
                inLoadingMore = false;
                refreshLayout.setRefreshing(false);
                loadingMoreFooter.setVisibility(View.INVISIBLE);
            }
        });
    }

    @Subscribe
    public void onEvent(RefreshCircleEvent event){//收到更新部落事件
        // Cleared first because loadMyTribes appends to userCircles page by page.
        userCircles.clear();
        loadMyTribes(0);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // headerView exists only if isShowHeader was true when the layout was built.
        if (headerView != null){
            headerView.refresh();
        }
    }
}
