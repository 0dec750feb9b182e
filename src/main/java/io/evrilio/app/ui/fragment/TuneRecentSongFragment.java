/*
 * Lists the newest songs of one tune page by page. When the first page arrives, it reports how
 * many of those songs are new and remembers the newest one. The tune id comes from the arguments
 * set by newInstance. Refresh restarts at page 0 and posts RefreshTuneEvent, while load more
 * advances page before requesting.
 */
package io.evrilio.app.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import io.evrilio.app.R;
import io.evrilio.app.entity.Song;
import io.evrilio.app.network.NetworkMgr;
import io.evrilio.app.ui.activity.TuneActivity;
import io.evrilio.app.util.ArrayUtil;
import io.evrilio.app.util.ItemCountHelper;
import io.evrilio.app.util.event.RefreshTuneEvent;

import org.greenrobot.eventbus.EventBus;

/**
 * Show the recent songs of a tune
 *
 * 舞曲-最新歌曲
 */

public class TuneRecentSongFragment extends AbstractSongGridFragment{
    private int page = 0;

    public static TuneRecentSongFragment newInstance(String tuneId) {
        TuneRecentSongFragment fragment = new TuneRecentSongFragment();
        Bundle bundle = new Bundle();
        bundle.putString("tuneId", tuneId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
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
        EventBus.getDefault().post(new RefreshTuneEvent());
    }

    @Override
    protected void onLoadMore() {
        page++;
        // 加载列表
        loadData();
    }

    @Override
    protected void loadData() {
        NetworkMgr.getSongService().recentWithTuneId(getArguments().getString("tuneId"), page).enqueue(getApiCallback());
    }

    @Override
    protected void onFirstPageLoaded(Song[] data) {
        //update new item count and remember the first item
        int count = ItemCountHelper.getTuneNewItemCount(data);
        // The count is passed with index 1 to the hosting TuneActivity; in any other activity the
        // update is skipped.
        if (getActivity() instanceof TuneActivity) {
            ((TuneActivity) getActivity()).updateItemCount(1, count);
        }
        // An empty first page leaves the saved item unchanged and avoids reading data[0] from an
        // empty array.
        if(!ArrayUtil.isEmpty(data)){
            ItemCountHelper.saveTuneLastItem(data[0].getObjectId());
        }
    }
}
