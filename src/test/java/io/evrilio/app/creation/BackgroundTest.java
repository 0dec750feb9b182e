/*
 * Runs the app against the server kept by Phone and checks the work done off screen: server calls,
 * tips, push and analytics setup, and files downloaded under the evrilio folder of external
 * storage. called searches the server's call log, and eventually polls a condition while the phone
 * keeps running. The second test drives DownloadMgr directly to check its return codes, the
 * skipping of whole copies and the cleanup after a failure.
 */
package io.evrilio.app.creation;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.os.Environment;
import com.igexin.sdk.PushManager;
import com.tendcloud.tenddata.TCAgent;
import com.umeng.analytics.AnalyticsConfig;
import com.umeng.analytics.MobclickAgent;
import io.evrilio.app.App;
import io.evrilio.app.entity.Device;
import io.evrilio.app.entity.File;
import io.evrilio.app.util.JsonUtil;
import io.evrilio.app.util.TipUtil;
import io.evrilio.stubs.phone.Phone;
import java.util.Arrays;
import java.util.function.BooleanSupplier;
import org.junit.Test;
import org.junit.runner.RunWith;

/** What the app does behind the screens: device and push, tips, analytics, downloads. */
@RunWith(Phone.Runner.class)
public class BackgroundTest {
    private static final String ROOT = Environment.getExternalStorageDirectory() + "/evrilio/";

    private static boolean called(String... parts) {
        // A call matches only when one logged entry contains every part as a substring, in any
        // order.
        return Phone.server().calls.stream().anyMatch(c -> Arrays.stream(parts).allMatch(c::contains));
    }

    /** Lets the phone run until the condition holds, for at most 10 s. */
    private static boolean eventually(Phone phone, BooleanSupplier condition) {
        // 100 rounds of 100 ms give the 10 s limit; the condition is checked once more after the
        // loop, so a last-moment true still counts.
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            phone.waitMs(100);
        }
        return condition.getAsBoolean();
    }

    @Test
    public void startRegistersAndReportsAndCreatingDownloadsTheTuneAndVoice() {
        Phone phone = Phone.start("evrilio://tune/t1");
        phone.waitFor("tune_create_song", 10000);
        // once the splash's time is up
        assertTrue(eventually(phone, TipUtil::isTipReady));
        assertTrue(called("GET common/config {key=[tip]}"));
        // Device registration runs in the background, so it is polled for rather than asserted at
        // once.
        assertTrue(eventually(phone, () -> called("POST device {", "os=[2]", "deviceKey=[" + Device.deviceKey() + "]",
                "system=[Android 15]")));
        assertArrayEquals(new String[] {"点一下歌词就能改成你的词", "换个歌手，味道完全不同", "歌曲发布后可以投稿到圈子"},
                TipUtil.getAllTips());
        // assertSame checks that the push client got the application context itself.
        assertSame(App.getInstance().getApplicationContext(), PushManager.getInstance().initializedWith);
        assertEquals("YOUR_UMENG_APP_KEY", AnalyticsConfig.appkey);
        assertTrue(TCAgent.calls.contains("init YOUR_TALKINGDATA_APP_ID direct"));
        assertTrue(TCAgent.calls.contains("onEvent tune_view"));
        assertTrue(MobclickAgent.calls.contains("onResume TuneActivity"));

        // Choosing the tune and then a singer starts the downloads of the tune's notes and the
        // singer's voice zip.
        phone.tap("tune_create_song").tap("继续").waitFor("阿澈", 10000);
        phone.tap("阿澈").tap("继续").waitFor("改词", 10000);
        assertTrue(MobclickAgent.calls.contains("onPause TuneActivity"));
        assertTrue(called("GET file/media/notes1.nn"));
        assertTrue(called("GET file/media/voice2.zip"));
        // Local names are built from the server path with slashes turned into underscores, and the
        // voice zip is unpacked into a folder of its own.
        for (String path : new String[] {"notes/media_notes1_nn.nn", "bgms/media_bgm1_mp3.wav",
            "sounds/media_voice2_zip/inf.n", "sounds/media_voice2_zip/voice.n"}) {
            assertTrue(path, eventually(phone, new java.io.File(ROOT + path)::exists)); // unpacking may still run
        }
    }

    private static File file(String id, long size, String url) {
        return JsonUtil.fromJson("{'_id':'" + id + "','size':" + size + ",'url':'" + url + "'}", File.class);
    }

    @Test
    public void downloadRunsOnceKeepsAWholeCopyAndAFailedOneIsToldAndLeavesNoFile() {
        Phone phone = Phone.start("evrilio://home").waitMs(500);
        DownloadMgr downloads = DownloadMgr.getInstance();
        String url = Phone.server().url() + "file/media/notes2.nn";
        File notes = file("n9", 0, url);
        // The first enqueue returns 1; a second one while it runs is refused with
        // CODE_FILE_DOWNLOADING.
        assertEquals(1, downloads.enqueueTuneNotes(notes));
        assertEquals(DownloadMgr.CODE_FILE_DOWNLOADING, downloads.enqueueTuneNotes(notes));
        assertTrue(eventually(phone, () -> !downloads.isDownloading(notes)));
        long size = new java.io.File(ROOT + "notes/n9.nn").length();
        assertTrue(size > 0);
        // When the size matches the saved file, no download starts and CODE_FILE_EXIST comes back.
        assertEquals(DownloadMgr.CODE_FILE_EXIST, downloads.enqueueTuneNotes(file("n9", size, url)));
        // a copy of another size is stale: it is fetched again
        assertEquals(1, downloads.enqueueTuneNotes(file("n9", size + 1, url)));

        // Nothing listens on port 1 of the local host, so this download fails.
        File lost = file("n8", 0, "http://127.0.0.1:1/notes.nn");
        phone.toast();
        assertEquals(1, downloads.enqueueTuneNotes(lost));
        assertTrue(eventually(phone, () -> !downloads.isDownloading(lost)));
        assertEquals("资源下载失败", phone.toast());
        // A failed download leaves no partial file under its name.
        assertFalse(new java.io.File(ROOT + "notes/n8.nn").exists());
    }
}
