package io.evrilio.app.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Checkable;
import android.widget.TextView;
import io.evrilio.app.R;
import io.evrilio.stubs.phone.Phone;
import org.junit.Test;
import org.junit.runner.RunWith;

/** Circles from the explore tab: joining, contributing songs, the push switch, quitting. */
@RunWith(Phone.Runner.class)
public class CirclesTest {

    /** Logs in as 小明 from the mine tab. */
    private static Phone logIn() {
        Phone phone = Phone.start("evrilio://home").waitMs(500);
        phone.tap("tabbar_btn_mine").type("login_mobile_phone_edit_text", "13800000001").tap("获取验证码").waitMs(500);
        phone.type("login_verify_code_edit_text", Phone.server().lastVcode("13800000001")).tap("登录").waitMs(1000);
        return phone;
    }

    /** Taps the view with this id in the row of the list whose title view shows the title. */
    private static Phone tapInRow(Phone phone, String list, int titleId, String title, int id) {
        ViewGroup rows = (ViewGroup) phone.find(list);
        for (int i = 0; i < rows.getChildCount(); i++) {
            View row = rows.getChildAt(i);
            TextView name = (TextView) row.findViewById(titleId);
            if (name != null && row.findViewById(id) != null && title.equals(name.getText().toString())) {
                row.findViewById(id).performClick();
                return phone.waitMs(500);
            }
        }
        throw new AssertionError("no row " + title + " on\n" + phone.screen());
    }

    @Test
    public void circleIsJoinedContributedToMutedAndQuit() {
        Phone phone = logIn();
        phone.tap("tabbar_btn_explore").waitFor("我的圈子", 5000);
        tapInRow(phone, "tribe_list", R.id.tribe_title, "翻唱圈", R.id.tribe_add_text).waitMs(500);
        assertTrue(Phone.server().has("member", "c2", "u1"));

        // Its cell among my circles opens the circle, whose action contributes one of my songs.
        phone.tap("翻唱圈").waitFor("2成员", 5000);
        phone.tap("navigation_right_text_view").tap("投稿").waitFor("一闪一闪", 5000);
        tapInRow(phone, "draft_list_view", R.id.item_song_name, "一闪一闪", R.id.action_contribute);
        assertEquals("已投稿，请等待圈主进行审核 :)", phone.toast());
        phone.tap("tribe_user_count").tap("tribe_notification_checkbox").waitMs(500);
        assertFalse(Phone.server().has("push", "c2", "u1"));
        // Opened again, the switch shows the push that was turned off.
        phone.back().tap("翻唱圈").waitFor("2成员", 5000);
        assertFalse(((Checkable) phone.tap("tribe_user_count").find("tribe_notification_checkbox")).isChecked());

        phone.back();
        tapInRow(phone, "tribe_list", R.id.tribe_title, "翻唱圈", R.id.tribe_add_text);
        assertFalse(Phone.server().has("member", "c2", "u1"));

        // A song's options contribute it to a circle of one's own.
        phone.tap("tabbar_btn_mine").waitFor("一闪一闪", 5000);
        tapInRow(phone, "draft_list_view", R.id.item_song_name, "一闪一闪", R.id.option_more).tap("option_send");
        phone.waitFor("原创圈", 5000);
        phone.tap("原创圈").waitMs(500);
        assertEquals("投稿成功", phone.toast());
    }

    @Test
    public void privateSongIsRefusedForACircle() {
        Phone phone = logIn();
        phone.tap("tabbar_btn_explore").waitFor("我的圈子", 5000);
        phone.tap("原创圈").waitFor("原创圈", 5000);
        phone.tap("navigation_right_text_view").tap("投稿").waitFor("私藏", 5000);
        tapInRow(phone, "draft_list_view", R.id.item_song_name, "私藏", R.id.action_contribute);
        assertEquals("私密歌曲不能被推荐到圈子 :(", phone.toast());

        phone.back().back().tap("tabbar_btn_mine").waitFor("私藏", 5000);
        tapInRow(phone, "draft_list_view", R.id.item_song_name, "私藏", R.id.option_more).tap("option_send");
        assertEquals("私密歌曲不能投稿到圈子 :(", phone.toast());
    }
}
