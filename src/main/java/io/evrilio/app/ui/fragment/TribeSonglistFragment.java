package io.evrilio.app.ui.fragment;

import android.os.Bundle;

import io.evrilio.app.network.NetworkMgr;
import io.evrilio.app.network.service.CircleService;

/**
 * Pages through the songs of one circle, newest first (type 2001) or best scored first (1001).
 */
public class TribeSonglistFragment extends AbstractSongGridFragment {
    private int page = 0;

    public static TribeSonglistFragment newInstance(String circleId, int type) {
        TribeSonglistFragment fragment = new TribeSonglistFragment();
        Bundle bundle = new Bundle();
        bundle.putString("circleId", circleId);
        bundle.putInt("type", type);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getCurrentPage() {
        return page;
    }

    @Override
    protected void onRefresh() {
        page = 0;
        loadData();
    }

    @Override
    protected void onLoadMore() {
        page++;
        loadData();
    }

    @Override
    protected void loadData() {
        String circleId = getArguments().getString("circleId");
        CircleService service = NetworkMgr.getCircleService();
        (getArguments().getInt("type") == 2001 ? service.circleSongsLatest(circleId, page)
                : service.circleSongsRecommand(circleId, page)).enqueue(getApiCallback());
    }
}
