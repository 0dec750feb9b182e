package io.evrilio.app.network;

import android.app.Application;
import android.os.Looper;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.qiniu.android.http.ResponseInfo;
import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;

import io.evrilio.app.creation.QiniuUploadMgr;
import io.evrilio.app.entity.ImageResult;
import io.evrilio.app.util.MD5;
import io.evrilio.stubs.server.StubServer;

import java.io.IOException;
import java.nio.file.Files;
import java.util.Random;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The calls the app makes: through SearchNetworkMgr and QiniuUploadMgr, and over HTTP as NetworkMgr
 * signs them until NetworkMgr compiles.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class StubServerTest {

    private static StubServer server;
    private final OkHttpClient http = new OkHttpClient();

    @BeforeClass
    public static void start() throws IOException {
        server = StubServer.shared();
    }

    @Test
    public void songListFiltersByTagAndOrdersByPlayCount() throws Exception {
        JsonObject page = call("GET", "song?orderBy=playCount+DESC&limit=12&tagId=tag1&page=0", null, null);
        JsonArray songs = page.getAsJsonArray("result");
        assertEquals(2, page.get("total").getAsInt());
        assertEquals("s2", songs.get(0).getAsJsonObject().get("_id").getAsString());
        assertEquals("s3", songs.get(1).getAsJsonObject().get("_id").getAsString());
        assertEquals(0, call("GET", "song?orderBy=playCount+DESC&limit=12&tagId=tag1&page=1", null, null)
                .getAsJsonArray("result").size());
        // u1's private song s4 is left out for others
        assertEquals(1, call("GET", "song?orderBy=createTime+DESC&limit=12&ownerId=u1&page=0", null, null).get("total").getAsInt());
    }

    @Test
    public void loginByCodeGivesTokenThatSignsVotes() throws Exception {
        JsonObject user = login("13900000001");
        String id = user.get("_id").getAsString();
        String token = user.get("token").getAsString();
        call("POST", "song/s3/vote", RequestBody.create(null, new byte[0]), id + " " + token);
        JsonObject song = call("GET", "song/s3/", null, id + " " + token).getAsJsonObject("result");
        assertTrue(song.get("hasVoted").getAsBoolean());
        assertEquals(1, song.get("voteCount").getAsInt());

        Response stale = http.newCall(signed("song/s3/unvote", id + " old-token")
                .post(RequestBody.create(null, new byte[0])).build()).execute();
        assertEquals(405, stale.code());
    }

    @Test
    public void wrongCodeIsAnErrorInTheEnvelope() throws Exception {
        call("POST", "common/vcode", form("mobile", "13900000002"), null);
        JsonObject answer = call("POST", "common/verify_vcode", form("mobile", "13900000002", "vcode", "x", "token", ""), null);
        assertEquals(1001, answer.get("code").getAsInt());
    }

    @Test
    public void uploadsServeTheSameBytesUnderTheirKey() throws Exception {
        // a small file goes up in one form post, a large one in blocks of chunks
        for (int size : new int[]{2000, 600 * 1024}) {
            byte[] data = new byte[size];
            new Random(size).nextBytes(data);
            String key = "music/test/" + size + ".aac";
            String token = call("GET", "common/upload_token?bucket=miku-media&path=" + key, null, null)
                    .get("result").getAsString();
            ResponseInfo[] done = new ResponseInfo[1];
            java.io.File file = java.io.File.createTempFile("upload", ".aac");
            Files.write(file.toPath(), data);
            QiniuUploadMgr.getInstance().getUploadManager().put(file.getPath(), key, token, (k, info, body) -> done[0] = info, null);
            while (done[0] == null) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(10);
            }
            assertTrue(done[0].toString(), done[0].isOK());
            byte[] got = http.newCall(new Request.Builder().url(server.url() + "file/" + key).build()).execute().body().bytes();
            assertArrayEquals(data, got);
        }
    }

    @Test
    public void imageSearchFindsHeldImagesByTag() throws Exception {
        ImageResult result = SearchNetworkMgr.getSearchService().search360("大海", 0, 10).execute().body();
        assertEquals(1, result.total);
        assertTrue(result.list.get(0).getImg().endsWith("sea.png"));
    }

    private JsonObject login(String mobile) throws Exception {
        String fetched = call("POST", "common/vcode", form("code", "86", "mobile", mobile, "time", "60"), null)
                .getAsJsonObject("result").get("token").getAsString();
        String verified = call("POST", "common/verify_vcode", form("code", "86", "mobile", mobile,
                "vcode", server.lastVcode(mobile), "token", fetched), null).getAsJsonObject("result").get("token").getAsString();
        JsonObject login = call("POST", "user/login", form("mobile", mobile, "token", verified), null).getAsJsonObject("result");
        assertTrue(login.get("isNew").getAsBoolean());
        return login.getAsJsonObject("user");
    }

    private JsonObject call(String method, String path, RequestBody body, String user) throws IOException {
        Response response = http.newCall(signed(path, user).method(method, body).build()).execute();
        return new JsonParser().parse(response.body().string()).getAsJsonObject();
    }

    /** The headers NetworkMgr adds, with the user's id and token as "id token". */
    private Request.Builder signed(String path, String user) {
        long ts = System.currentTimeMillis();
        Request.Builder b = new Request.Builder().url(server.url() + path)
                .header("Api-Device-Key", "device-1").header("Api-Timestamp", String.valueOf(ts));
        if (user != null) {
            String[] idToken = user.split(" ");
            b.header("Api-User-Id", idToken[0])
                    .header("Api-User-Token", MD5.encode("local-api-secret" + idToken[0] + "device-1" + idToken[1] + ts));
        }
        return b;
    }

    private static RequestBody form(String... pairs) {
        FormEncodingBuilder b = new FormEncodingBuilder();
        for (int i = 0; i < pairs.length; i += 2) {
            b.add(pairs[i], pairs[i + 1]);
        }
        return b.build();
    }
}
