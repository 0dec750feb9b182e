/*
 * Fragment listing one tag's songs page by page in the grid its parent class provides. newInstance
 * stores the tag id and sort mode in the arguments. Refresh resets the page counter to 0 and
 * load-more increments it, and both then send the request for the current page to the parent's
 * callback. A subclass can change the source by overriding only request.
 */
package io.evrilio.app.ui.fragment;

import android.os.Bundle;

import io.evrilio.app.entity.Song;
import io.evrilio.app.network.ApiResponse;
import io.evrilio.app.network.NetworkMgr;
import io.evrilio.app.network.service.SongService;

import retrofit.Call;

/**
 * Pages through the songs of one tag, most played first (sortType 0) or newest first (1).
 */
public class TagSongFragment extends AbstractSongGridFragment {
    /**
     * Zero-based index of the page last asked for, shared by refresh, load-more and
     * getCurrentPage.
     */
    private int page = 0;

    public static TagSongFragment newInstance(String tagId, int sortType) {
        TagSongFragment fragment = new TagSongFragment();
        Bundle bundle = new Bundle();
        bundle.putString("tagId", tagId);
        bundle.putInt("sortMode", sortType);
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
        // Increments before loading, so the first load-more after a refresh asks for page 1.
        page++;
        loadData();
    }

    @Override
    protected void loadData() {
        request(getArguments(), page).enqueue(getApiCallback());
    }

    /**
     * The request for one page of the songs the arguments name.
     */
    protected Call<ApiResponse<Song[]>> request(Bundle args, int page) {
        String tagId = args.getString("tagId");
        SongService service = NetworkMgr.getSongService();
        // Any sortMode other than 0 gives the recent list. A missing argument reads as 0, so it
        // gives the hot list.
        return args.getInt("sortMode") == 0 ? service.hotWithTagId(tagId, page) : service.recentWithTagId(tagId, page);
    }
}
