package io.evrilio.app.network.service;

import io.evrilio.app.entity.Tune;
import io.evrilio.app.network.ApiResponse;
import io.evrilio.app.network.model.TuneMatchResponse;

import retrofit.Call;
import retrofit.http.GET;
import retrofit.http.Path;
import retrofit.http.Query;

public interface TuneService {
    @GET("tune/{id}")
    Call<ApiResponse<Tune>> getTune(@Path("id") String tuneId);

    @GET("tune?orderBy=createTime+DESC&limit=20")
    Call<ApiResponse<Tune[]>> recent(@Query("page") int page, @Query("eventId") String eventId);

    @GET("tune?orderBy=hot+DESC&limit=20")
    Call<ApiResponse<Tune[]>> recommend(@Query("page") int page, @Query("eventId") String eventId);

    @GET("tune?orderBy=createTime+DESC&limit=20")
    Call<ApiResponse<Tune[]>> stars(@Query("page") int page, @Query("difficulty") int difficulty, @Query("eventId") String eventId);

    /**
     * GET /tune?limit=20
     *
     * @param keyword The keyword to search matched tunes with.
     * @param page    The page index to request.
     * @return All matched tunes.
     */
    @GET("tune?limit=20")
    Call<ApiResponse<Tune[]>> search(@Query("keyword") String keyword, @Query("page") int page);

    /**
     * lyric match
     *
     * @param words The lyric to search matched tunes with.
     * @return All matched [Tune]s matched with the given lyric.
     */
    @GET("tune/match")
    Call<ApiResponse<TuneMatchResponse>> matchTune(@Query("words") String words);
}
