package io.evrilio.app.network.service;

import io.evrilio.app.entity.Draft;
import io.evrilio.app.network.ApiResponse;

import retrofit.Call;
import retrofit.http.GET;
import retrofit.http.Path;

/**
 * Fetches one draft by id; the id fills the path and the reply comes wrapped in ApiResponse.
 */
public interface DraftService {

    @GET("draft/{id}")
    Call<ApiResponse<Draft>> getDraft(@Path("id") String id);

}
