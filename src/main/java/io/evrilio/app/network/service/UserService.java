/*
 * Retrofit declarations for user profile, login, profile update and follow endpoints, each
 * returning an unexecuted Call with an ApiResponse body. The follower and followee lists are paged
 * 20 at a time by the caller's page index.
 */
package io.evrilio.app.network.service;

import io.evrilio.app.entity.User;
import io.evrilio.app.network.ApiResponse;
import io.evrilio.app.network.model.LoginResponse;

import retrofit.Call;
import retrofit.http.Field;
import retrofit.http.FormUrlEncoded;
import retrofit.http.GET;
import retrofit.http.POST;
import retrofit.http.PUT;
import retrofit.http.Path;
import retrofit.http.Query;

public interface UserService {
    @GET("user/{id}")
    Call<ApiResponse<User>> getUser(@Path("id") String userId);

    /**
     * Sent as a form-encoded body with the mobile number and token fields.
     */
    @FormUrlEncoded
    @POST("user/login")
    Call<ApiResponse<LoginResponse>> login(@Field("mobile") String mobile, @Field("token") String token);

    /**
     * All three profile fields are sent on every update as form fields.
     */
    @FormUrlEncoded
    @PUT("user/{id}")
    Call<ApiResponse<User>> updateUser(@Path("id") String userId, @Field("nickname") String nickname,
                                       @Field("gender") int gender, @Field("avatarPath") String avatarPath);

    @GET("user/{id}/follower?limit=20")
    Call<ApiResponse<User[]>> follower(@Path("id") String userId, @Query("page") int page);

    @GET("user/{id}/followee?limit=20")
    Call<ApiResponse<User[]>> followee(@Path("id") String userId, @Query("page") int page);

    /**
     * The path id names the user being followed or unfollowed, and the response carries no useful
     * payload.
     */
    @POST("user/{id}/follow")
    Call<ApiResponse<Void[]>> follow(@Path("id") String followUserId);

    @POST("user/{id}/unfollow")
    Call<ApiResponse<Void[]>> unfollow(@Path("id") String followUserId);
}
