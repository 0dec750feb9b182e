package io.evrilio.app.network.service;

import io.evrilio.app.entity.Device;
import io.evrilio.app.network.ApiResponse;

import retrofit.Call;
import retrofit.http.Field;
import retrofit.http.FormUrlEncoded;
import retrofit.http.GET;
import retrofit.http.POST;
import retrofit.http.Path;

/**
 * Registers a device with the server and looks a device up by id.
 */
public interface DeviceService {

    /**
     * The os value is fixed in the URL query; the five string parameters are sent as form fields.
     */
    @FormUrlEncoded
    @POST("device?os=2")
    Call<ApiResponse<Device>> registerDevice(@Field("deviceKey") String deviceKey,
                                 @Field("version") String versionName,
                                 @Field("channel") String channelName,
                                 @Field("system") String system,
                                 @Field("token") String token);

    /**
     * Unlike registerDevice, the reply is decoded straight into Device with no ApiResponse
     * wrapper.
     */
    @GET("device/{id}")
    Call<Device> getDevice(@Path("id") String id);
}
