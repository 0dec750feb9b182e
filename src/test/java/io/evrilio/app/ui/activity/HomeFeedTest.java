package io.evrilio.app.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.widget.TextView;
import io.evrilio.app.util.PreferencesUtil;
import io.evrilio.stubs.phone.Phone;
import org.junit.Test;
import org.junit.runner.RunWith;

/** The home feed from the launcher: banner, recommended and latest songs, pull, next page; search. */
@RunWith(Phone.Runner.class)
public class HomeFeedTest {

    /** Past the guide, the home feed with its first page. */
    private static Phone home() {
        PreferencesUtil.setFirstTimeLaunch(false);
        Phone phone = Phone.start();
        phone.waitFor("晚风里", 10000);
        return phone;
    }

    /** The name on the first song tile shown. */
    private static String first(Phone phone) {
        return ((TextView) phone.find("song_item_name_text_view")).getText().toString();
    }

    @Test
    public void feedShowsBannerAndSongsRefreshesLoadsNextPageAndSearches() {
        Phone phone = home();
        assertEquals("晚风里", first(phone)); // the most recommended
        phone.tap("最新").waitMs(500);
        assertEquals("一闪一闪", first(phone)); // the newest
        phone.tap("推荐").waitMs(500);

        // The banner's second page opens its link.
        phone.swipe("convenient_banner", "left").touch("convenient_banner").waitFor("夏日歌会", 10000);
        phone.back();

        // A play counted on the song page shows once the feed is pulled down.
        phone.tap("晚风里").waitFor("晚风里", 10000);
        phone.back().swipe("content", "down").waitFor("41", 10000);

        // Scrolling to the end brings the 13th song, on the next page of 12.
        for (int i = 0; i < 8 && phone.find("练习曲10") == null; i++) {
            phone.swipe("common_list", "up");
        }
        phone.waitFor("练习曲10", 10000);

        phone.tap("navigation_right_text_view").type("navigation_search_edit", "星星").enter("navigation_search_edit");
        phone.waitFor("星星的翻唱", 10000);
        phone.waitFor("一闪一闪", 10000);
        assertNull(phone.find("晚风里"));
    }

    @Test
    public void searchSaysWhenNothingMatchesAndWhenTheServerIsUnreachable() throws Exception {
        Phone phone = home();
        phone.tap("navigation_right_text_view").type("navigation_search_edit", "青花").enter("navigation_search_edit");
        phone.waitFor("换个关键词试试？", 10000);
        phone.toast();
        Phone.server().stop();
        phone.enter("navigation_search_edit").waitMs(2000);
        assertEquals("网络连接失败，请检查网络", phone.toast());
    }
}
