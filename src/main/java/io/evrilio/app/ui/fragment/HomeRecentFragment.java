/*
 * Supplies recently added songs to the grid that AbstractSongGridFragment manages, and tracks its
 * own page number for it. Refresh resets the page to 0 and load-more advances it; both then call
 * loadData, which requests that page with the callback from getApiCallback. When the first page
 * arrives, the first song's id is saved through ItemCountHelper.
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
import io.evrilio.app.util.ArrayUtil;
import io.evrilio.app.util.ItemCountHelper;

public class HomeRecentFragment extends AbstractSongGridFragment {
    private int page = 0;

    public static HomeRecentFragment newInstance() {
        return new HomeRecentFragment();
    }

    @Override
    protected int getCurrentPage() {
        return page;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // Both ids refer to views in the layout that the parent's onCreateView inflated, so they
        // are set only after super returns.
        listView.setScaleViewId(R.id.scale_view);
        listView.setPullLoadingViewId(R.id.main_pull_progress_view);
        return view;
    }

    @Override
    protected void onRefresh() {
        page = 0;
        loadData();
    }

    @Override
    protected void onLoadMore() {
        // page advances before the request is sent, so getCurrentPage already reports the page
        // being loaded.
        page++;
        loadData();
    }

    @Override
    protected void loadData() {
        // The adapter may not exist yet, hence the null check; clicks on songs from this list are
        // logged with type "latest".
        if (getAdapter() != null)
            getAdapter().setEvent("home_song.click", "type", "latest");
        NetworkMgr.getSongService().recent(page).enqueue(getApiCallback());
    }

    @Override
    protected void onFirstPageLoaded(Song[] data) {
        // Empty data skips the save, since there is no data[0] to read.
        if (!ArrayUtil.isEmpty(data))
            ItemCountHelper.saveHomeLastItem(data[0].getObjectId());
    }
}
