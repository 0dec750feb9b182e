package io.evrilio.app.network.service;

import io.evrilio.app.entity.Singer;
import io.evrilio.app.network.ApiResponse;

import retrofit.Call;
import retrofit.http.GET;
import retrofit.http.Path;
import retrofit.http.Query;

/**
 * Reads singers: recommend pages twenty at a time, recommendWithLimit lets the caller choose the
 * page size, and getSinger fetches one by id.
 */
public interface SingerService {

    @GET("singer?limit=20")
    Call<ApiResponse<Singer[]>> recommend(@Query("page") int page);

    @GET("singer/{id}/")
    Call<ApiResponse<Singer>> getSinger(@Path("id") String id);

    @GET("singer")
    Call<ApiResponse<Singer[]>> recommendWithLimit(@Query("page") int page, @Query("limit") int limit);
}
