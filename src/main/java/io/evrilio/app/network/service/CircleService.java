package io.evrilio.app.network.service;

import io.evrilio.app.entity.Circle;
import io.evrilio.app.entity.Song;
import io.evrilio.app.entity.User;
import io.evrilio.app.network.ApiResponse;

import retrofit.Call;
import retrofit.http.Field;
import retrofit.http.FormUrlEncoded;
import retrofit.http.GET;
import retrofit.http.POST;
import retrofit.http.Path;
import retrofit.http.Query;

/**
 * Retrofit calls for circles: listing by hot order or per user, reading one circle, its songs and
 * members, and joining, quitting, setting push preference or submitting a song. Reads page through
 * results with page and limit values, some fixed in the URL; writes decode into
 * ApiResponse<Void[]> because no payload is used.
 */
public interface CircleService {

    @GET("circle?orderBy=hot+DESC")
    Call<ApiResponse<Circle[]>> circles(@Query("limit") int limit, @Query("page") int page);

    @GET("user/{id}/circle")
    Call<ApiResponse<Circle[]>> userCircles(@Path("id") String userId,@Query("limit") int limit, @Query("page") int page);

    @GET("circle/{id}/")
    Call<ApiResponse<Circle>> circle(@Path("id") String id);

    /**
     * Same endpoint as circleSongsRecommand, differing only in sort: createTime here, score there,
     * both fixed at 12 per page.
     */
    @GET("circle/{id}/song?orderBy=createTime+DESC&limit=12")
    Call<ApiResponse<Song[]>> circleSongsLatest(@Path("id") String id, @Query("page") int page);

    @GET("circle/{id}/song?orderBy=score+DESC&limit=12")
    Call<ApiResponse<Song[]>> circleSongsRecommand(@Path("id") String id, @Query("page") int page);

    @GET("circle/{id}/member?limit=20")
    Call<ApiResponse<User[]>> circleMembers(@Path("id") String id, @Query("page")int page);

    /**
     * The song id fills the path and the target circle goes in the form body, which is why this
     * method is FormUrlEncoded.
     */
    @FormUrlEncoded
    @POST("song/{id}/submit_to_circle")
    Call<ApiResponse<Void[]>> submitToCircle(@Path("id")String songId, @Field("circleId")String circleId);

    /**
     * join and quit carry no body; the circle id in the path is their only input.
     */
    @POST("circle/{id}/join")
    Call<ApiResponse<Void[]>> join(@Path("id")String id);

    @POST("circle/{id}/quit")
    Call<ApiResponse<Void[]>> quit(@Path("id")String id);

    /**
     * The boolean is sent as the form field need, written as the text true or false.
     */
    @FormUrlEncoded
    @POST("circle/{id}/need_push")
    Call<ApiResponse<Void[]>> needPush(@Path("id")String id,@Field("need")boolean needPush);

}
