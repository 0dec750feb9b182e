package io.evrilio.app.network.service;

import io.evrilio.app.entity.Song;
import io.evrilio.app.network.ApiResponse;

import retrofit.Call;
import retrofit.http.GET;
import retrofit.http.Query;

/**
 * Pages a song ranking twenty at a time; type and the playCount sort are fixed in the URL, while
 * period and page are appended per call.
 */
public interface RankService {

    @GET("rank?type=1&sort=playCount&limit=20")
    Call<ApiResponse<Song[]>> getRankingSong(@Query("period") int period, @Query("page") int page);
}
