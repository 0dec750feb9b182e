package io.evrilio.app.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import io.evrilio.stubs.phone.Phone;
import org.junit.Test;
import org.junit.runner.RunWith;

/** The launch from the launcher icon, and links other apps open through RouterActivity. */
@RunWith(Phone.Runner.class)
public class LaunchTest {

    @Test
    public void firstLaunchGuidesToTheTabsAndBackTwiceLeaves() {
        Phone phone = Phone.start();
        assertEquals(SplashScreenActivity.class, phone.activity().getClass());
        phone.waitFor("flash_banner", 10000);
        for (int page = 0; page < 5; page++) {
            phone.swipe("flash_banner", "left");
        }
        phone.waitFor("一闪一闪", 10000);
        phone.tap("一闪一闪").waitFor("song_title_text_view", 10000);
        phone.back().tap("tabbar_btn_explore").waitFor("原创圈", 10000);
        assertTrue(phone.find("tabbar_btn_explore").isSelected());
        phone.tap("tabbar_btn_create").tap("newbie_mask_view").waitFor("小星星", 10000);
        assertEquals(ChooseTuneActivity.class, phone.activity().getClass());
        phone.back().tap("tabbar_btn_mine").waitFor("login_mobile_phone_edit_text", 10000);
        phone.back().tap("tabbar_btn_notification").waitFor("login_mobile_phone_edit_text", 10000);

        // Back asks again; a second press within 2 s leaves through QuitActivity.
        phone.back().back();
        assertEquals("再按一次退出", phone.toast());
        phone.waitMs(2200).back();
        assertEquals("再按一次退出", phone.toast());
        phone.back();
        assertNull(phone.activity());

        // The guide was seen: the next launch goes from the splash to the main screen.
        phone = Phone.start().waitMs(2500);
        assertEquals(MainActivity.class, phone.activity().getClass());
    }

    @Test
    public void linksOpenTheirScreensThroughTheRouter() {
        String[][] links = {
            {"evrilio://home/circle", "MainActivity", "原创圈"},
            {"evrilio://home/mine", "LoginActivity", "login_mobile_phone_edit_text"}, // logged out
            {"evrilio://home", "MainActivity", "晚风里"},
            {"evrilio://song/s1", "SongActivity", "一闪一闪"},
            {"evrilio://user/u2", "UserActivity", "小红"},
            {"evrilio://draft/d1", "DraftBridgeActivity", "继续"},
            {"evrilio://event/e1", "EventActivity", "夏日歌会"},
            {"evrilio://tune/t1", "TuneActivity", "小星星"},
            {"evrilio://singer/g1", "SingerActivity", "小伊"},
            {"evrilio://rank", "RankingActivity", "七日榜"},
            {"evrilio://tag/tag1", "TagPagerActivity", "#治愈"},
            {"evrilio://circle/hot/", "TribeListActivity", "翻唱圈"},
            {"evrilio://circle/c1", "TribeActivity", "原创圈"},
            {"evrilio://http://links.example/x", "WebActivity", "web_view"},
        };
        Phone phone = null;
        for (String[] link : links) {
            phone = phone == null ? Phone.start(link[0]) : phone.open(link[0]);
            phone.waitFor(link[2], 10000);
            assertEquals(link[0], link[1], phone.activity().getClass().getSimpleName());
        }
        // The route's screen stays over the splash once the splash's time is up.
        assertEquals(WebActivity.class, phone.waitMs(2000).activity().getClass());

        // A link without a route leaves the splash to go on as from the launcher.
        phone.open("evrilio://nowhere/1");
        assertEquals(SplashScreenActivity.class, phone.activity().getClass());
        phone.waitFor("flash_banner", 10000);
    }
}
