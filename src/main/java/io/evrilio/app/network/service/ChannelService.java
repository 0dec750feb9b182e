package io.evrilio.app.network.service;

import io.evrilio.app.entity.Channel;
import io.evrilio.app.entity.Song;
import io.evrilio.app.network.ApiResponse;

import retrofit.Call;
import retrofit.http.GET;
import retrofit.http.Path;

/**
 * Retrofit calls for channels: list all, fetch one by id, and fetch the toggle and hot song lists.
 * All are GETs with no body; channel(id) still decodes an array of channels.
 */
public interface ChannelService {

    @GET("channel")
    Call<ApiResponse<Channel[]>> channels();

    @GET("/channel/{id}/")
    Call<ApiResponse<Channel[]>> channel(@Path("id") String id);

    @GET("/channel/{id}/toggle")
    Call<ApiResponse<Song[]>> channelToggle(@Path("id") String id);

    @GET("/channel/hot")
    Call<ApiResponse<Song[]>> channelHot();
}
