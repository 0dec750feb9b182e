/*
 * Retrofit declarations for the tag endpoints; each method returns an unexecuted Call whose body
 * is wrapped in ApiResponse, so the caller chooses whether to execute or enqueue it.
 */
package io.evrilio.app.network.service;

import io.evrilio.app.entity.Tag;
import io.evrilio.app.network.ApiResponse;

import retrofit.Call;
import retrofit.http.Field;
import retrofit.http.FormUrlEncoded;
import retrofit.http.GET;
import retrofit.http.POST;
import retrofit.http.Path;
import retrofit.http.Query;

public interface TagService {

    /**
     * Hot-ordered listing fetched in pages of 18, with the caller supplying the page index.
     */
    @GET("tag?orderBy=hot+DESC&limit=18")
    Call<ApiResponse<Tag[]>> getTags(@Query("page") int page);

    @FormUrlEncoded
    @POST("tag")
    Call<ApiResponse<Tag>> createTag(@Field("name") String name);

    /**
     * The keyword search uses the same hot ordering but pages of 20, unlike getTags.
     */
    @GET("tag?orderBy=hot+DESC&limit=20")
    Call<ApiResponse<Tag[]>> searchTags(@Query("page") int page, @Query("keyword") String keyword);

    /**
     * GET tag/:id
     *
     * @param tagId The [tagId].
     * @return The [Tag] with the corresponding [tagId].
     */
    @GET("tag/{id}")
    Call<ApiResponse<Tag>> tag(@Path("id") String tagId);
}
