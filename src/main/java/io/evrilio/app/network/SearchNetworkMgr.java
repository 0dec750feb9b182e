/*
 * Provides a Retrofit proxy for an image search endpoint. It is built the same lazy way as
 * NetworkMgr, but with only a body-logging client and no signing headers.
 */
package io.evrilio.app.network;

import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.logging.HttpLoggingInterceptor;

import io.evrilio.app.entity.ImageResult;

import retrofit.Call;
import retrofit.GsonConverterFactory;
import retrofit.Retrofit;
import retrofit.http.GET;
import retrofit.http.Query;

public class SearchNetworkMgr {

    /**
     * The search host can be overridden with the evrilio.search.url system property.
     */
    private static final String BASE_URL = System.getProperty("evrilio.search.url", "http://image.so.com");

    private static SearchNetworkMgr instance;

    private Retrofit.Builder retrofitBuilder;

    private SearchNetworkMgr() {
        retrofitBuilder = new Retrofit.Builder()
                .baseUrl(BASE_URL)
                .addConverterFactory(GsonConverterFactory.create())
                .client(getOkHttpClient());
    }

    private static Retrofit getInstance() {
        if (instance == null) {
            instance = new SearchNetworkMgr();
        }
        return instance.build();
    }

    public static SearchService getSearchService() {
        return getInstance().create(SearchService.class);
    }

    private Retrofit build() {
        // Each build installs a fresh OkHttpClient, so every getSearchService call gets its own
        // client.
        return retrofitBuilder.client(getOkHttpClient()).build();
    }

    private OkHttpClient getOkHttpClient() {
        OkHttpClient client = new OkHttpClient();

        HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor();
        loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
        client.interceptors().add(loggingInterceptor);

        return client;
    }

    public interface SearchService {
        /**
         * src and t are fixed in the path. The call adds q for the keyword, sn for the start
         * offset and pn for the count.
         */
        @GET("j?src=srp&t=s")
        Call<ImageResult> search360(@Query("q") String keyword, @Query("sn") int start, @Query("pn") int count);
    }
}
