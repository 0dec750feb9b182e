package io.evrilio.app.network.service;

import io.evrilio.app.network.ApiResponse;

import retrofit.Call;
import retrofit.http.Field;
import retrofit.http.FormUrlEncoded;
import retrofit.http.POST;

/**
 * Posts lyric lines to util/pinyin; Retrofit sends one lrcs[] form field per array element and
 * decodes an array of strings back.
 */
public interface PinyinService {

    @FormUrlEncoded
    @POST("util/pinyin")
    Call<ApiResponse<String[]>> pinyin(@Field("lrcs[]") String[] lrcs);
}
