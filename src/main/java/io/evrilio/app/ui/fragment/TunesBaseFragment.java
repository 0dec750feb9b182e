/*
 * Base for paged tune lists filtered by an event id. Subclasses supply only loadData, which
 * requests page `page` and hands the result to the shared apiCallback. The callback clears the
 * adapter when page is 0, appends the tunes, advances page, and marks the list finished on an
 * empty response. Refresh resets page to 0, and scrolling to the last row loads the next page,
 * gated by inLoadingMore and isFinished. Taps are forwarded to an optional TuneSelectListener.
 */
package io.evrilio.app.ui.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.Bind;

import io.evrilio.app.R;
import io.evrilio.app.entity.Tune;
import io.evrilio.app.network.ApiCallback;
import io.evrilio.app.network.model.ErrorResponse;
import io.evrilio.app.ui.adapter.TuneListAdapter;
import io.evrilio.app.ui.base.BaseFragment;

public abstract class TunesBaseFragment extends BaseFragment {
    /**
     * Page to request next. The callback advances it after each successful response, not before
     * the request.
     */
    protected int page = 0;
    @Bind(R.id.tune_list) ListView listView;
    @Bind(R.id.tune_refresh_layout) SwipeRefreshLayout refreshLayout;
    private TuneListAdapter adapter;
    private boolean inLoadingMore;
    /**
     * Recomputed on each success, so a refresh that returns tunes turns load more back on.
     */
    private boolean isFinished;
    private View loadingMoreFooter;
    protected String eventId;
    private TuneSelectListener tuneSelectListener;
    public void setTuneSelectListener(TuneSelectListener tuneSelectListener) {
        this.tuneSelectListener = tuneSelectListener;
    }

    @Override
    protected int getLayoutResourceId() {
        return R.layout.fragment_tunes_list_base;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The subclasses' newInstance methods store eventId in the arguments read here.
        eventId = getArguments().getString("eventId");
        loadingMoreFooter = LayoutInflater.from(getActivity()).inflate(R.layout.footer_loading_more, null, false);
        loadingMoreFooter.setVisibility(View.INVISIBLE);
        // Added as a non-selectable footer, so taps on the spinner are not treated as item clicks.
        listView.addFooterView(loadingMoreFooter, null, false);
        adapter = new TuneListAdapter(getActivity());
        listView.setAdapter(adapter);
        bindListeners();
    }

    private void bindListeners() {
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                TunesBaseFragment.this.page=0;
                // Marked busy so the scroll listener does not start a parallel load while the
                // refresh runs.
                inLoadingMore = true;
                loadData();
            }
        });
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                if (!inLoadingMore && !isFinished && (totalItemCount - visibleItemCount) <= firstVisibleItem) {
                    inLoadingMore = true;
                    loadingMoreFooter.setVisibility(View.VISIBLE);
                    loadData();
                }
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (tuneSelectListener != null) {
                    // No header is added, so the list position is also the adapter position.
                    tuneSelectListener.selectTune(position, adapter.getItem(position));
                }
            }
        });
        listView.setEmptyView(LayoutInflater.from(getContext()).inflate(R.layout.empty_view, null));
    }

    protected void finishLoadingMore(){
        inLoadingMore = false;
        loadingMoreFooter.setVisibility(View.INVISIBLE);
    }

    protected void finishRefresh(){
        refreshLayout.setRefreshing(false);
    }

    private ApiCallback<Tune[]> apiCallback = new ApiCallback<Tune[]>() {
        @Override
        public void onSuccess(@NonNull Tune[] data) {
            // A response for page 0, from a first load or a refresh, replaces the old rows instead
            // of being appended.
            if (TunesBaseFragment.this.page == 0) {
                adapter.clear();
            }
            TunesBaseFragment.this.page++;
            adapter.addAll(data);
            isFinished = data.length == 0;
            finishRefresh();
            finishLoadingMore();
        }

        @Override
        public void onError(ErrorResponse reason) {
            super.onError(reason);

            // Only a non-empty server message is shown. Both indicators are stopped either way,
            // and page is left unchanged so the next attempt retries the same page.
            if (reason!=null && !TextUtils.isEmpty(reason.getErrorMessage())){
                showToast(reason.getErrorMessage());
            }
            finishRefresh();
            finishLoadingMore();
        }
    };

    protected ApiCallback<Tune[]> getApiCallback(){
        return apiCallback;
    }

    protected abstract void loadData();

    public interface TuneSelectListener {
        void selectTune(int position, Tune tune);
    }
}
