/*
 * Lists recommended songs for one tune in the shared song grid, fetching them page by page through
 * the base class's callback. The tune id travels in the fragment arguments: newInstance writes it
 * and every load reads it, so the fragment has to be created through newInstance.
 */
package io.evrilio.app.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import io.evrilio.app.R;
import io.evrilio.app.network.NetworkMgr;
import io.evrilio.app.util.event.RefreshTuneEvent;

import org.greenrobot.eventbus.EventBus;

/**
 * 舞曲-热门歌曲
 */
public class TuneHotSongFragment extends AbstractSongGridFragment {
    private int page = 0;



    public static TuneHotSongFragment newInstance(String tuneId) {
        TuneHotSongFragment fragment = new TuneHotSongFragment();
        Bundle bundle = new Bundle();
        bundle.putString("tuneId", tuneId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // Points the grid at the pull-progress view and at the header layout that scales while the
        // user pulls.
        listView.setPullLoadingViewId(R.id.navigation_pull_progress_view);
        listView.setScaleViewId(R.id.tune_home_header_layout);
        return view;
    }

    @Override
    protected int getCurrentPage() {
        return page;
    }

    @Override
    protected void onRefresh() {
        // 加载列表
        page = 0;
        loadData();
        // A refresh also broadcasts RefreshTuneEvent, so other subscribers can reload.
        EventBus.getDefault().post(new RefreshTuneEvent());
    }

    @Override
    protected void onLoadMore() {
        // page is advanced before the request, so successive load-more calls ask for page 1, then
        // 2, and so on.
        page++;
        // 加载列表
        loadData();
    }

    @Override
    protected void loadData() {
        NetworkMgr.getSongService().recommendWithTuneId(getArguments().getString("tuneId"), page)
                .enqueue(getApiCallback());
    }
}
