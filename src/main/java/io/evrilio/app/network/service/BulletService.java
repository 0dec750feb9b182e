/*
 * Retrofit interface for bullet comments on songs: replying, paging a song's bullets, posting one
 * at a timepoint, and fetching by block. Each method only builds a Call; nothing is sent until it
 * is executed or enqueued.
 */
package io.evrilio.app.network.service;

import io.evrilio.app.entity.Bullet;
import io.evrilio.app.network.ApiResponse;
import io.evrilio.app.network.model.ReplyBulletRequest;

import retrofit.Call;
import retrofit.http.Body;
import retrofit.http.Field;
import retrofit.http.FormUrlEncoded;
import retrofit.http.GET;
import retrofit.http.POST;
import retrofit.http.Path;
import retrofit.http.Query;

public interface BulletService {
    @POST("bullet/reply")
    Call<ApiResponse<Bullet>> replyBullet(@Body ReplyBulletRequest request);

    /**
     * Sort order is fixed in the URL as newest first; only the song id and page vary per call.
     */
    @GET("song/{id}/bullet?orderBy=createTime+DESC")
    Call<ApiResponse<Bullet[]>> getSongBullets(@Path("id") String id, @Query("page") int page);

    /**
     * Retrofit accepts Field parameters only on a FormUrlEncoded method, so the three values go
     * out as a form body.
     */
    @FormUrlEncoded
    @POST("bullet")
    Call<ApiResponse<Bullet>> createBullet(@Field("content")String content, @Field("timepoint")int timepoint, @Field("songId")String songId);

    @GET("bullet?limit=500")
    Call<ApiResponse<Bullet[]>> getBulletWithBlock(@Query("songId") String songId,@Query("block") int block,@Query("page") int page);
}
