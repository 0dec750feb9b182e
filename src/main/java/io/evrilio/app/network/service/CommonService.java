package io.evrilio.app.network.service;

import io.evrilio.app.entity.Banner;
import io.evrilio.app.entity.Effect;
import io.evrilio.app.network.ApiResponse;
import io.evrilio.app.network.model.FetchVcodeResponse;
import io.evrilio.app.network.model.UploadTokenReponse;
import io.evrilio.app.network.model.VerifyVcodeResponse;

import retrofit.Call;
import retrofit.http.Field;
import retrofit.http.FormUrlEncoded;
import retrofit.http.GET;
import retrofit.http.POST;
import retrofit.http.Query;

/**
 * Retrofit calls for shared services: sending and checking a verification code, reading config
 * entries picked by a key query, asking for a tune to be included, and getting an upload token.
 * fetchVcode returns a token and verifyVcode takes one, so a verification flow calls them in that
 * order. getUploadToken is the only method here whose reply is not wrapped in ApiResponse.
 */
public interface CommonService {

    /**
     * code, mobile and time match the fields of VCodeRequest and go out as a form body.
     */
    @POST("common/vcode")
    @FormUrlEncoded
    Call<ApiResponse<FetchVcodeResponse>> fetchVcode(@Field("code") int code,@Field("mobile")String mobile,@Field("time")int time);

    @POST("common/verify_vcode")
    @FormUrlEncoded
    Call<ApiResponse<VerifyVcodeResponse>> verifyVcode(@Field("code")int code,@Field("mobile")String mobile,@Field("vcode")String vcode,@Field("token")String token);

    /**
     * The three config reads hit the same endpoint and differ only in the fixed key, each decoded
     * into its own element type.
     */
    @GET("common/config?key=index_banner")
    Call<ApiResponse<Banner[]>> getIndexBanner();

    @GET("common/config?key=tip")
    Call<ApiResponse<String[]>> getTips();

    @GET("common/config?key=mv_effect")
    Call<ApiResponse<Effect[]>> getMVEffects();

    @POST("common/include_tune")
    @FormUrlEncoded
    Call<ApiResponse<Void[]>> includeTune(@Field("tuneName")String tuneName, @Field("singerName")String singerName);

    /**
     * 上传token获取接口
     *
     * @param bucket bucket名称
     * @return 上传token
     */
    @GET("common/upload_token")
    Call<UploadTokenReponse> getUploadToken(@Query("bucket") String bucket, @Query("path") String path);
}
