package io.evrilio.app.network.service;

import io.evrilio.app.entity.Notification;
import io.evrilio.app.network.ApiResponse;

import retrofit.Call;
import retrofit.http.GET;
import retrofit.http.POST;
import retrofit.http.Path;
import retrofit.http.Query;

/**
 * Pages through notifications twenty at a time and marks one or all as read; both writes are
 * bodiless POSTs whose replies carry no payload.
 */
public interface NotificationService {

    @GET("notification?limit=20")
    Call<ApiResponse<Notification[]>> page(@Query("page") int page);

    @POST("notification/{id}/read")
    Call<ApiResponse<Void>> markAsRead(@Path("id") String id);

    @POST("notification/read_all")
    Call<ApiResponse<Void>> markAllAsRead();

}
