/*
 * Supplies Retrofit service proxies for the main API, and every request is signed with extra
 * headers. One NetworkMgr is created lazily and keeps a Retrofit.Builder. Each getXService call
 * builds a new Retrofit with a fresh OkHttpClient and creates the requested interface from it.
 * That client logs full bodies and runs at most one request at a time. It adds a key, version,
 * device key, timestamp and MD5 token to each request, plus a user id and user token while someone
 * is logged in.
 */
package io.evrilio.app.network;

import com.squareup.okhttp.Interceptor;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.squareup.okhttp.logging.HttpLoggingInterceptor;

import io.evrilio.app.App;
import io.evrilio.app.entity.Device;
import io.evrilio.app.entity.User;
import io.evrilio.app.network.service.BulletService;
import io.evrilio.app.network.service.ChannelService;
import io.evrilio.app.network.service.CircleService;
import io.evrilio.app.network.service.CommonService;
import io.evrilio.app.network.service.DeviceService;
import io.evrilio.app.network.service.DraftService;
import io.evrilio.app.network.service.EventService;
import io.evrilio.app.network.service.NotificationService;
import io.evrilio.app.network.service.PinyinService;
import io.evrilio.app.network.service.RankService;
import io.evrilio.app.network.service.SingerService;
import io.evrilio.app.network.service.SongService;
import io.evrilio.app.network.service.TagService;
import io.evrilio.app.network.service.TuneService;
import io.evrilio.app.network.service.UserService;
import io.evrilio.app.util.MD5;
import io.evrilio.app.util.MetaData;

import java.io.IOException;

import retrofit.GsonConverterFactory;
import retrofit.Retrofit;

public class NetworkMgr {

    /**
     * The API address can be overridden with the evrilio.api.url system property; the literal is
     * the default.
     */
    private static final String BASE_URL = System.getProperty("evrilio.api.url", "http://api.musicapp.example/");
    private static NetworkMgr instance;

    private Retrofit.Builder retrofitBuilder;

    private static final String API_KEY = "YOUR_API_KEY";
    /**
     * API_KEY and appVersion are sent as headers and also hashed into Api-Token, so the server
     * must recompute the token with the same values.
     */
    private static final String appVersion = "1.3.1";

    private NetworkMgr() {
        retrofitBuilder = new Retrofit.Builder()
                .baseUrl(BASE_URL)
                .addConverterFactory(GsonConverterFactory.create())
                .client(getOkHttpClient());
    }

    private static Retrofit getInstance() {
        if (instance == null) {
            instance = new NetworkMgr();
        }
        // Only the builder is shared; each call returns a new Retrofit instance.
        return instance.build();
    }

    /**
     * Every getter goes through getInstance, so each call yields a new proxy on a new Retrofit. A
     * caller that keeps one proxy keeps reusing that proxy's client.
     */
    public static CommonService getCommonService() {
        return getInstance().create(CommonService.class);
    }

    public static DeviceService getDeviceService() {
        return getInstance().create(DeviceService.class);
    }

    public static TuneService getTuneService() {
        return getInstance().create(TuneService.class);
    }

    public static UserService getUserService() {
        return getInstance().create(UserService.class);
    }

    public static SongService getSongService() {
        return getInstance().create(SongService.class);
    }

    public static SingerService getSingerService() {
        return getInstance().create(SingerService.class);
    }

    public static EventService getEventService() {
        return getInstance().create(EventService.class);
    }

    public static BulletService getBulletService() {
        return getInstance().create(BulletService.class);
    }

    public static DraftService getDraftService() {
        return getInstance().create(DraftService.class);
    }

    public static NotificationService getNotificationService() {
        return getInstance().create(NotificationService.class);
    }

    public static TagService getTagService() {
        return getInstance().create(TagService.class);
    }

    public static RankService getRankService() {
        return getInstance().create(RankService.class);
    }

    public static ChannelService getChannelService() {
        return getInstance().create(ChannelService.class);
    }

    public static PinyinService getPinyinService() {
        return getInstance().create(PinyinService.class);
    }

    public static CircleService getCircleService() {
        return getInstance().create(CircleService.class);
    }

    private Retrofit build() {
        // Replacing the client on every build gives each service its own OkHttpClient and
        // dispatcher. The one-request limit below therefore holds per client, not across services.
        return retrofitBuilder.client(getOkHttpClient()).build();
    }

    private OkHttpClient getOkHttpClient() {
        OkHttpClient client = new OkHttpClient();
        // Async calls beyond the first on this client wait in the dispatcher queue.
        client.getDispatcher().setMaxRequests(1);
        client.getDispatcher().setMaxRequestsPerHost(1);
        HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor();
        loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
        client.interceptors().add(loggingInterceptor);

        // This is added after the logging interceptor, so the logger runs first and logs the
        // request before these headers are attached.
        client.interceptors().add(new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                // One timestamp feeds the header and both hashes, so they always agree.
                long currentTime = System.currentTimeMillis();

                Request.Builder request = chain.request().newBuilder()
                        .addHeader("Api-Key", API_KEY)
                        .addHeader("App-Version", appVersion)
                        .addHeader("Api-Device-Key", Device.deviceKey())
                        .addHeader("Api-Timestamp", String.valueOf(currentTime))
                        .addHeader("Api-Token", generateApiToken(currentTime));

                User user = User.currentUser();
                // User headers are added only while User.currentUser() returns a user.
                if (user != null) {
                    request.addHeader("Api-User-Id", user.getObjectId())
                            .addHeader("Api-User-Token", generateApiUserToken(
                                    user.getObjectId(),
                                    user.getToken(),
                                    currentTime));
                }

                return chain.proceed(request.build());
            }
        });
        return client;
    }

    private String generateApiUserToken(String userId, String token, long currentTime) {
        String secretKey = MetaData.get(App.getInstance()).getString("api_secret_key");

        // Order matters. For user id u1, token t1 and time 5, the hashed text is the secret, then
        // u1, the device key, t1 and 5.
        String concatStr = secretKey
                + userId + Device.deviceKey() + token + currentTime;
        return MD5.encode(concatStr);
    }

    private String generateApiToken(long currentTime) {
        String secretKey = MetaData.get(App.getInstance()).getString("api_secret_key");
        // The hashed text is the secret, API_KEY, appVersion and the timestamp, joined with no
        // separators.
        String concatStr = secretKey
                + API_KEY + appVersion + currentTime;

        return MD5.encode(concatStr);
    }
}
