/*
 * Calls the app's own service interfaces and its upload client against the server kept by Phone,
 * and checks what comes back: paging and filtering of song lists, code login and token-checked
 * votes, uploads stored byte for byte, and image search. Requests run synchronously through
 * execute, except for the upload, whose handler runs on the main looper.
 */
package io.evrilio.app.network;

import android.os.Looper;

import com.qiniu.android.http.ResponseInfo;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;

import io.evrilio.app.creation.QiniuUploadMgr;
import io.evrilio.app.entity.ImageResult;
import io.evrilio.app.entity.Song;
import io.evrilio.app.entity.User;
import io.evrilio.app.network.model.LoginResponse;
import io.evrilio.app.network.service.CommonService;
import io.evrilio.app.network.service.SongService;
import io.evrilio.app.util.JsonUtil;
import io.evrilio.stubs.phone.Phone;
import io.evrilio.stubs.server.StubServer;

import java.nio.file.Files;
import java.util.Random;

import org.junit.Test;
import org.junit.runner.RunWith;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The calls the app makes, through NetworkMgr, SearchNetworkMgr and QiniuUploadMgr. */
@RunWith(Phone.Runner.class)
public class StubServerTest {

    private final StubServer server = Phone.server();
    private final SongService songs = NetworkMgr.getSongService();
    private final CommonService common = NetworkMgr.getCommonService();

    @Test
    public void songListFiltersByTagAndOrdersByPlayCount() throws Exception {
        // Page 0 of tag1 holds both matching songs, s2 then s3, and page 1 is empty.
        ApiResponse<Song[]> page = songs.hotWithTagId("tag1", 0).execute().body();
        assertEquals(2, page.getTotal());
        assertEquals("s2", page.getResult()[0].getObjectId());
        assertEquals("s3", page.getResult()[1].getObjectId());
        assertEquals(0, songs.hotWithTagId("tag1", 1).execute().body().getResult().length);
        // u1's private song s4 is left out for others
        assertEquals(1, songs.recentWithUserId("u1", 0).execute().body().getTotal());
    }

    @Test
    public void loginByCodeGivesTokenThatSignsVotes() throws Exception {
        String mobile = "13900000001";
        String fetched = common.fetchVcode(86, mobile, 1).execute().body().getResult().getToken();
        // A wrong code is answered with code 1001 inside the envelope.
        assertEquals(1001, common.verifyVcode(86, mobile, "x", fetched).execute().body().getCode());
        // The verify step needs the token from the fetch step and returns a new token, which is
        // the one login takes.
        String verified = common.verifyVcode(86, mobile, server.lastVcode(mobile), fetched).execute().body()
                .getResult().getToken();
        LoginResponse login = NetworkMgr.getUserService().login(mobile, verified).execute().body().getResult();
        assertTrue(login.isNew());
        // Once the user is saved, its token signs the song calls that follow.
        User.saveCurrent(login.getUser());

        songs.vote("s3").execute();
        Song song = songs.song("s3").execute().body().getResult();
        assertTrue(song.isHasVoted());
        assertEquals(1, song.getVoteCount());

        String id = login.getUser().getObjectId();
        // A token the server never issued makes the next call fail with HTTP 405, the status
        // ApiCallback treats as an expired session.
        User.saveCurrent(JsonUtil.fromJson("{'_id':'" + id + "','token':'old-token'}", User.class));
        assertEquals(405, songs.unvote("s3").execute().code());
    }

    @Test
    public void uploadsServeTheSameBytesUnderTheirKey() throws Exception {
        // a small file goes up in one form post, a large one in blocks of chunks
        for (int size : new int[]{2000, 600 * 1024}) {
            byte[] data = new byte[size];
            // Seeding Random with the size makes every run upload the same bytes.
            new Random(size).nextBytes(data);
            String key = "music/test/" + size + ".aac";
            String token = common.getUploadToken("miku-media", key).execute().body().getResult();
            ResponseInfo[] done = new ResponseInfo[1];
            java.io.File file = java.io.File.createTempFile("upload", ".aac");
            Files.write(file.toPath(), data);
            QiniuUploadMgr.getInstance().getUploadManager().put(file.getPath(), key, token, (k, info, body) -> done[0] = info, null);
            // The completion handler runs through the main looper, so the test idles it repeatedly
            // until done[0] is set.
            while (done[0] == null) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(10);
            }
            assertTrue(done[0].toString(), done[0].isOK());
            // The stored bytes are fetched back by key from the server's file path and must equal
            // the bytes that were sent.
            byte[] got = new OkHttpClient().newCall(new Request.Builder().url(server.url() + "file/" + key).build()).execute().body().bytes();
            assertArrayEquals(data, got);
        }
    }

    @Test
    public void imageSearchFindsHeldImagesByTag() throws Exception {
        ImageResult result = SearchNetworkMgr.getSearchService().search360("大海", 0, 10).execute().body();
        // Exactly one held image carries the tag.
        assertEquals(1, result.total);
        assertTrue(result.list.get(0).getImg().endsWith("sea.png"));
    }
}
