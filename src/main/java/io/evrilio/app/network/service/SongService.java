package io.evrilio.app.network.service;

import io.evrilio.app.entity.Song;
import io.evrilio.app.network.ApiResponse;
import io.evrilio.app.network.model.PublishTagsRequest;
import io.evrilio.app.network.model.PublishTagsResponse;
import io.evrilio.app.network.model.UploadSongRequest;
import io.evrilio.app.network.model.VoteResponse;

import retrofit.Call;
import retrofit.http.Body;
import retrofit.http.DELETE;
import retrofit.http.Field;
import retrofit.http.FormUrlEncoded;
import retrofit.http.GET;
import retrofit.http.POST;
import retrofit.http.PUT;
import retrofit.http.Path;
import retrofit.http.Query;

/**
 * Retrofit interface for songs: paged lists filtered by event, owner, singer, tune, tag or
 * keyword, single-song reads, and writes for status, votes, recommendation, image flags, reports,
 * play statistics, tags, creation, editing and deletion. Most lists share the song endpoint with
 * sort and a page size of 12 fixed in the URL, adding one filter as a query parameter. createSong
 * and editSong share UploadSongRequest as their body.
 */
public interface SongService {

    /**
     * recent and the recentWith variants differ only in which filter query is added; all sort by
     * createTime descending, 12 per page.
     */
    @GET("song?orderBy=createTime+DESC&limit=12")
    Call<ApiResponse<Song[]>> recent(@Query("page") int page);

    @GET("song?orderBy=createTime+DESC&limit=12")
    Call<ApiResponse<Song[]>> recentWithEventId(@Query("eventId") String eventId, @Query("page") int page);

    @GET("song?orderBy=createTime+DESC&limit=12")
    Call<ApiResponse<Song[]>> recentWithUserId(@Query("ownerId") String userId, @Query("page") int page);

    /**
     * status is an int form field, so the method must be FormUrlEncoded.
     */
    @FormUrlEncoded
    @POST("song/{id}/change_status")
    Call<ApiResponse<Void>> changeSongStatus(@Path("id") String id, @Field("status") int status);

    @GET("song?orderBy=createTime+DESC&limit=12")
    Call<ApiResponse<Song[]>> recentWithSingerId(@Query("singerId") String singerId, @Query("page") int page);

    @GET("song?orderBy=createTime+DESC&limit=12")
    Call<ApiResponse<Song[]>> recentWithTuneId(@Query("tuneId") String tuneId, @Query("page") int page);

    @GET("song/{id}/relevant")
    Call<ApiResponse<Song[]>> relatedSong(@Path("id") String songId, @Query("page") int page);

    @POST("song/{id}/vote")
    Call<ApiResponse<VoteResponse>> vote(@Path("id") String songId);

    @POST("song/{id}/unvote")
    Call<ApiResponse<VoteResponse[]>> unvote(@Path("id") String songId);

    @POST("song/{id}/recommend")
    Call<ApiResponse<Void>> recommandSong(@Path("id") String id);

    @POST("song/{id}/unrecommend")
    Call<ApiResponse<Void>> unrecommandSong(@Path("id") String id);

    @POST("song/{id}/invalid_image")
    Call<ApiResponse<Void>> invalidImage(@Path("id") String id);

    /**
     * The play figure is sent as a float form field named percent, written in the float's string
     * form.
     */
    @FormUrlEncoded
    @POST("song/{id}/play_stat")
    Call<ApiResponse<Void>> uploadPlayStat(@Path("id") String id, @Field("percent") float percent);

    /**
     * Sends the same UploadSongRequest body as createSong, but as a PUT to the song's own path;
     * tagIds goes out already joined by setTagIds.
     */
    @PUT("song/{id}")
    Call<ApiResponse<Song>> editSong(@Path("id") String id, @Body UploadSongRequest uploadSongRequest);

    /**
     * The tag ids travel in a PublishTagsRequest body rather than as form fields.
     */
    @POST("song/{id}/publish")
    Call<ApiResponse<PublishTagsResponse>> publishTags(@Path("id") String id, @Body PublishTagsRequest request);

    /**
     * This and the other playCount-sorted lists rank by play count descending instead of by
     * creation time, still 12 per page.
     */
    @GET("song?orderBy=playCount+DESC&limit=12")
    Call<ApiResponse<Song[]>> hotWithTagId(@Query("tagId") String tagId, @Query("page") int page);

    @GET("song?limit=12&orderBy=playCount+DESC")
    Call<ApiResponse<Song[]>> recommendWithSingerId(@Query("singerId") String singerId, @Query("page") int page);

    @GET("song?limit=12&orderBy=playCount+DESC")
    Call<ApiResponse<Song[]>> recommendWithTuneId(@Query("tuneId") String tuneId, @Query("page") int page);

    @POST("song")
    Call<ApiResponse<Song>> createSong(@Body UploadSongRequest uploadSongRequest);

    @GET("song/{id}/")
    Call<ApiResponse<Song>> song(@Path("id") String id);

    @GET("song?orderBy=recommendValue+DESC&limit=12")
    Call<ApiResponse<Song[]>> recommend(@Query("page") int page);

    /**
     * recentWithTag filters by tag name while recentWithTagId filters by tag id, on the same sort
     * and page size.
     */
    @GET("song?orderBy=createTime+DESC&limit=12")
    Call<ApiResponse<Song[]>> recentWithTag(@Query("tagName") String tagName, @Query("page") int page);

    @POST("song/{id}/report")
    Call<ApiResponse<Void>> report(@Path("id") String id);

    @GET("song?limit=12&orderBy=playCount+DESC")
    Call<ApiResponse<Song[]>> hotestWithEventId(@Query("eventId") String eventId, @Query("page") int page);

    @GET("song?orderBy=createTime+DESC&limit=12")
    Call<ApiResponse<Song[]>> recentWithTagId(@Query("tagId") String tagId, @Query("page") int page);

    /**
     * search takes page before keyword, the reverse of the other list methods' parameter order.
     */
    @GET("song?orderBy=createTime+DESC&limit=12")
    Call<ApiResponse<Song[]>> search(@Query("page") int page, @Query("keyword") String keyword);

    /**
     * No orderBy is set, so results come in the server's default order, still 12 per page.
     */
    @GET("song?limit=12")
    Call<ApiResponse<Song[]>> otherVersion(@Query("originalSongId") String originalSongId, @Query("page") int page);

    /**
     * A DELETE whose only input is the id in the path; the reply carries no payload.
     */
    @DELETE("song/{id}")
    Call<ApiResponse<Void>> delete(@Path("id") String id);
}
