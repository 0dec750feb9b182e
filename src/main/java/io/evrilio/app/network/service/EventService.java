package io.evrilio.app.network.service;

import io.evrilio.app.entity.Event;
import io.evrilio.app.network.ApiResponse;

import retrofit.Call;
import retrofit.http.GET;
import retrofit.http.Path;

/**
 * Fetches one event by id; the id fills the path and the reply comes wrapped in ApiResponse.
 */
public interface EventService {

    @GET("event/{id}/")
    Call<ApiResponse<Event>> getEvent(@Path("id") String id);

}
