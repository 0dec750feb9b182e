/*
 * Logs in as 小明 and opens settings from the mine tab. It then walks the entries in order: a
 * profile edit with an avatar upload, three web pages, rating, two ways of sharing, and clearing
 * the cache. Each step is checked against server calls, loaded URLs, toasts, recorded analytics
 * events, the clipboard or the cache folder.
 */
package io.evrilio.app.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Environment;
import android.webkit.WebView;
import com.tendcloud.tenddata.TCAgent;
import io.evrilio.app.creation.MakeSongTest;
import io.evrilio.stubs.phone.Phone;
import java.io.File;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

/** The settings screen, reached from the mine tab of a logged-in user (logging out: UserJobsTest). */
@RunWith(Phone.Runner.class)
public class SettingsTest {

    @Test
    public void settingsEditProfileOpenPagesRateShareAndClearCache() {
        Phone phone = Phone.start("evrilio://home").tap("tabbar_btn_mine");
        phone.type("login_mobile_phone_edit_text", "13800000001").tap("获取验证码").waitMs(500);
        phone.type("login_verify_code_edit_text", Phone.server().lastVcode("13800000001")).tap("登录").waitMs(1000);
        phone.tap("tabbar_btn_mine").tap("navigation_left_image_view").waitFor("小明", 10000);

        // A new avatar goes up to the upload host; the edited profile shows on return.
        MakeSongTest.pickPicture(phone.tap("小明").tap("edit_user_info_upload_avatar_button"), "从相册选择");
        phone.waitMs(1000).type("edit_user_info_nickname_edit_text", "明明");
        phone.tap("navigation_right_text_view").waitFor("明明", 10000);
        // The server records each call as a string. The check finds a PUT for user u1 whose
        // avatarPath starts with cover/, which shows the picked picture was uploaded before the
        // profile was saved.
        assertTrue(Phone.server().calls.stream().anyMatch(c -> c.startsWith("PUT user/u1") && c.contains("avatarPath=[cover/")));
        assertEquals(SettingActivity.class, phone.activity().getClass());

        String[][] pages = {{"意见反馈", "http://wendax.com/V3/s/pMsHGh"},
            {"加入我们", "http://evrilio.example/page/web/opportunity.html"}, {"用户协议", "http://evrilio.example/agreement/"}};
        for (String[] page : pages) {
            WebView web = (WebView) phone.tap(page[0]).waitFor("web_view", 10000);
            assertEquals(page[1], shadowOf(web).getLastLoadedUrl());
            phone.back();
        }

        // The phone has no market app: starting one fails as on a device, and the app says so.
        Application app = RuntimeEnvironment.getApplication();
        // With checkActivities on, startActivity throws when no activity resolves the intent, as
        // on a device. It is turned off again afterwards so that later taps that start activities
        // do not fail.
        shadowOf(app).checkActivities(true);
        // Reading the toast first keeps an earlier toast from being taken for the rating's answer.
        phone.toast();
        phone.tap("给我们评分");
        assertEquals("没有安装应用市场", phone.toast());
        shadowOf(app).checkActivities(false);

        phone.tap("推荐给朋友").tap("QQ好友");
        assertEquals("分享成功", phone.toast());
        // TCAgent records its calls as strings, and sharing to QQ friends must have logged this
        // event.
        assertTrue(TCAgent.calls.contains("onEvent song_share.to.qq.friend"));
        phone.tap("推荐给朋友").tap("复制链接");
        assertEquals("应用链接已复制", phone.toast());
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("http://app.example", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        // The evrilio folder under external storage must exist before clearing, and be gone once
        // 确定 confirms.
        File cache = new File(Environment.getExternalStorageDirectory(), "evrilio");
        assertTrue(cache.exists());
        phone.tap("清除缓存").tap("确定");
        assertFalse(cache.exists());
    }
}
