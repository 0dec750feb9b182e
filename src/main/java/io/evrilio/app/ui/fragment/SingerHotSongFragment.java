/*
 * Shows a singer's hot songs in the grid supplied by AbstractSongGridFragment, paging with a
 * zero-based page counter. newInstance stores the singer id in the arguments, and onCreateView
 * reads it back for loadData. Refresh resets page to 0 and posts RefreshSingerEvent before
 * loading. Load-more increments page first, so the request asks for the next page. Responses go to
 * the callback from getApiCallback.
 */
package io.evrilio.app.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import io.evrilio.app.R;
import io.evrilio.app.network.NetworkMgr;
import io.evrilio.app.util.event.RefreshSingerEvent;

import org.greenrobot.eventbus.EventBus;

public class SingerHotSongFragment extends AbstractSongGridFragment {
    private String singerId;
    private int page = 0;

    public static SingerHotSongFragment newInstance(String singerId) {
        SingerHotSongFragment fragment = new SingerHotSongFragment();
        Bundle args = new Bundle();
        args.putString("singerId", singerId);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        listView.setScaleViewId(R.id.singer_home_header_layout);
        listView.setPullLoadingViewId(R.id.navigation_pull_progress_view);
        singerId = getArguments().getString("singerId");
        return view;
    }

    @Override
    protected int getCurrentPage() {
        return page;
    }

    @Override
    protected void onRefresh() {
        // Resetting page before loadData makes the refresh fetch page 0. The posted event lets
        // other subscribers refresh with it.
        page = 0;
        EventBus.getDefault().post(new RefreshSingerEvent());
        loadData();
    }

    @Override
    protected void onLoadMore() {
        ++page;
        loadData();
    }

    @Override
    protected void loadData() {
        if (getAdapter() != null) {
            // Tags adapter clicks with type "hot" on every load. Tagging is skipped while no
            // adapter exists yet.
            getAdapter().setEvent("singler_song.click", "type", "hot");
        }
        NetworkMgr.getSongService().recommendWithSingerId(singerId, page).enqueue(getApiCallback());
    }
}
