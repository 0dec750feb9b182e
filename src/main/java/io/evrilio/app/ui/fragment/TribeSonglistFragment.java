/*
 * Keeps TagSongFragment's page counter, refresh and load-more unchanged and swaps only the
 * request, so the same paging runs over a circle's songs. newInstance stores the circle id and
 * type under their own keys, and request reads them back.
 */
package io.evrilio.app.ui.fragment;

import android.os.Bundle;

import io.evrilio.app.entity.Song;
import io.evrilio.app.network.ApiResponse;
import io.evrilio.app.network.NetworkMgr;
import io.evrilio.app.network.service.CircleService;

import retrofit.Call;

/**
 * Pages, as TagSongFragment does, through the songs of one circle: newest first (type 2001) or
 * best scored first (1001).
 */
public class TribeSonglistFragment extends TagSongFragment {

    public static TribeSonglistFragment newInstance(String circleId, int type) {
        TribeSonglistFragment fragment = new TribeSonglistFragment();
        Bundle bundle = new Bundle();
        bundle.putString("circleId", circleId);
        bundle.putInt("type", type);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected Call<ApiResponse<Song[]>> request(Bundle args, int page) {
        String circleId = args.getString("circleId");
        CircleService service = NetworkMgr.getCircleService();
        // Only type 2001 gives the latest list. Any other value, including a missing one that
        // reads as 0, gives the recommended list.
        return args.getInt("type") == 2001 ? service.circleSongsLatest(circleId, page) : service.circleSongsRecommand(circleId, page);
    }
}
