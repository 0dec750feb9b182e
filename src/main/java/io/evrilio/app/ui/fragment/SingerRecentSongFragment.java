/*
 * Shows a singer's most recent songs, paging the same way as the hot-song list: refresh resets
 * page to 0 and posts RefreshSingerEvent, and load-more increments page before loadData. The
 * singer id travels through the fragment arguments and is read back in onCreateView. When the
 * first page arrives, onFirstPageLoaded computes a new-item count from it and reports it to the
 * host when the host is a SingerActivity. It then saves the first song's object id through
 * ItemCountHelper.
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
import io.evrilio.app.ui.activity.SingerActivity;
import io.evrilio.app.util.ArrayUtil;
import io.evrilio.app.util.ItemCountHelper;
import io.evrilio.app.util.event.RefreshSingerEvent;

import org.greenrobot.eventbus.EventBus;

public class SingerRecentSongFragment extends AbstractSongGridFragment {
    private String singerId;
    private int page = 0;

    public static SingerRecentSongFragment newInstance(String singerId) {
        SingerRecentSongFragment fragment = new SingerRecentSongFragment();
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
        // Page goes back to 0 before loadData, so a refresh always fetches the first page.
        page = 0;
        EventBus.getDefault().post(new RefreshSingerEvent());
        loadData();
    }

    @Override
    protected void onLoadMore() {
        // The page is incremented before the request, so load-more fetches page + 1.
        ++page;
        loadData();
    }

    @Override
    protected void loadData() {
        if (getAdapter() != null) {
            // Tags adapter clicks with type "latest" so they can be told apart from the hot list,
            // which uses the same event name.
            getAdapter().setEvent("singler_song.click", "type", "latest");
        }
        NetworkMgr.getSongService().recentWithSingerId(singerId, page).enqueue(getApiCallback());
    }

    @Override
    protected void onFirstPageLoaded(Song[] data) {
        int count = ItemCountHelper.getSingerNewItemCount(data);
        // The instanceof check skips reporting under any other host, and also when getActivity is
        // null, instead of failing on the cast.
        if (getActivity() instanceof SingerActivity) {
            ((SingerActivity) getActivity()).updateItemCount(1, count);
        }
        // With an empty page, nothing is saved and data[0] is never read.
        if (!ArrayUtil.isEmpty(data)) {
            ItemCountHelper.saveSingerLastItem(data[0].getObjectId());
        }
    }
}
