/*
 * Drives single screens of the app through the Phone harness. Each test starts the app past its
 * guide, routes to a screen from the main screen, waits for texts or view ids that the server's
 * answers bring, then taps through and checks the activity shown, a loaded URL or a returned
 * result. searchTunes builds on open: it goes through the create tab's first step to reach tune
 * search.
 */
package io.evrilio.app.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;
import io.evrilio.app.entity.Tune;
import io.evrilio.app.router.Routers;
import io.evrilio.app.util.PreferencesUtil;
import io.evrilio.stubs.phone.Phone;
import org.junit.Test;
import org.junit.runner.RunWith;

/**
 * Ranking, tag, event, singer, tune, circle, hot-circle, web and tune-search screens, reached as the
 * app reaches them.
 */
@RunWith(Phone.Runner.class)
public class ScreensTest {

    /** Starts the app past its guide and opens the link from the main screen, as in-app links do. */
    private Phone open(String link) {
        // With the guide marked as seen, the launch goes from the splash to the main screen.
        // Otherwise the wait for the tab bar below would not be met.
        PreferencesUtil.setFirstTimeLaunch(false);
        Phone phone = Phone.start();
        // Waiting for the create tab makes sure the main screen is up before routing, so the
        // routed screen opens over it.
        phone.waitFor("tabbar_btn_create", 5000);
        // The link goes through Routers directly rather than through the phone, as links opened
        // inside the app do. The short wait that follows lets the routed screen start.
        Routers.open(link);
        return phone.waitMs(100);
    }

    @Test
    public void rankListsSongs() {
        Phone phone = open("evrilio://rank");
        phone.waitFor("一闪一闪", 5000);
        phone.tap("七日榜").waitFor("晚风里", 5000);
    }

    @Test
    public void tagRouteListsItsSongs() {
        Phone phone = open("evrilio://tag/tag1");
        phone.waitFor("#治愈", 5000);
        phone.waitFor("晚风里", 5000);
        assertNull(phone.find("一闪一闪"));
    }

    @Test
    public void circlePageShowsInfoSongsAndMembers() {
        Phone phone = open("evrilio://circle/c1");
        phone.waitFor("原创圈", 5000);
        phone.waitFor("一闪一闪", 5000);
        phone.tap("tribe_user_count").waitFor("小红", 5000);
    }

    @Test
    public void joiningFromHotCirclesMakesAMember() {
        Phone phone = open("evrilio://circle/hot/");
        phone.waitFor("原创圈", 5000);
        // Joining while logged out leads to the login screen, so the test logs in with a third
        // number. It then taps 加入 again, and 取消 shows the join took effect.
        phone.tap("加入").type("login_mobile_phone_edit_text", "13800000003");
        phone.tap("login_fetch_verify_code_button").waitMs(500);
        phone.type("login_verify_code_edit_text", Phone.server().lastVcode("13800000003"));
        phone.tap("navigation_right_text_view").waitMs(1000);
        phone.tap("加入").waitFor("取消", 5000);
        phone.tap("原创圈").waitMs(500).tap("tribe_user_count").waitFor("阿杰", 5000);
    }

    @Test
    public void eventSingerAndTunePagesLeadToCreating() {
        Phone phone = open("evrilio://event/e1");
        phone.waitFor("用《小星星》唱出你的夏天", 10000);
        phone.tap("最新").waitFor("一闪一闪", 10000);
        phone.tap("参加活动").tap("newbie_mask_view").waitFor("小星星", 10000); // the event's tunes to sing
        // A song's lyric page links its singer and its tune.
        phone.back().tap("一闪一闪").tap("歌词").waitFor("歌手/小伊", 10000);
        phone.tap("歌手/小伊").waitFor("声音甜美的少女歌手", 10000);
        phone.back().tap("原曲/小星星").waitFor("星星的翻唱", 10000);
        // Choosing to create with this tune and then 继续 leads on to the singer choice.
        phone.tap("用这首曲子创作").tap("继续");
        assertEquals(ChooseSingerActivity.class, phone.activity().getClass());
    }

    @Test
    public void httpLinkOpensWebPage() {
        // The whole http link is routed unchanged into the web screen. shadowOf gives the URL its
        // WebView last loaded.
        WebView web = (WebView) open("http://links.example/V3/s/DqDHpz").waitFor("web_view", 5000);
        assertEquals("http://links.example/V3/s/DqDHpz", shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void tuneSearchReturnsTheChosenTune() {
        Phone phone = searchTunes("晚");
        phone.waitFor("晚风", 5000);
        // The search activity is kept before the click, so its result code and intent can still be
        // read from it afterwards.
        Activity search = phone.activity();
        ((ListView) phone.find("tune_search_list")).performItemClick(null, 0, 0);
        assertEquals(Activity.RESULT_OK, shadowOf(search).getResultCode());
        // The chosen tune comes back as a Serializable extra named paramTune.
        assertEquals("晚风", ((Tune) shadowOf(search).getResultIntent().getSerializableExtra("paramTune")).getName());
    }

    @Test
    public void unknownTuneCanBeAskedFor() {
        // 青花 matches no tune, so the screen offers 求收录 instead of results.
        Phone phone = searchTunes("青花");
        phone.waitFor("求收录", 5000);
        phone.type("tune_search_singer", "某某").tap("求收录").waitMs(500);
        // Once the request is sent with a singer name, the 求收录 button is no longer on screen.
        assertNull(phone.find("求收录"));
    }

    /** Opens tune search from the create flow's first step and searches the keyword. */
    private Phone searchTunes(String keyword) {
        Phone phone = open("evrilio://home");
        // The right navigation button of the tune choice opens tune search. The search itself is
        // fired as an editor action, as the keyboard's search key would fire it.
        phone.tap("tabbar_btn_create").tap("newbie_mask_view").tap("navigation_right_text_view").type("tune_search_keyword", keyword);
        ((TextView) phone.find("tune_search_keyword")).onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        return phone;
    }
}
