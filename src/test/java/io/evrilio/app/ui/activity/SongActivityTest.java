package io.evrilio.app.ui.activity;

import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.TextView;
import io.evrilio.app.R;

import io.evrilio.app.util.PreferencesUtil;
import io.evrilio.stubs.phone.Phone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.util.ReflectionHelpers;

import java.util.Set;

import static org.junit.Assert.assertEquals;

/**
 * The song page opened from its tile on the home feed, against the server stand-in: lyrics, bullets
 * and comments, a bullet and a reply after logging in, vote and unvote, sharing, other versions, the
 * play reported on closing; the song's options.
 */
@RunWith(Phone.Runner.class)
public class SongActivityTest {

    @Test
    public void songPageShowsSongAndBulletsAndTakesBulletsRepliesAndVotes() {
        Phone phone = home();
        // song1.mp3 plays for 23 s, through the line that begins at 5.5 s.
        phone.tap("一闪一闪").waitFor("亮晶晶", 10000);
        phone.tap("歌词").waitFor("满天都是", 10000); // a line of the lyric tab
        assertEquals("一闪一闪", ((TextView) phone.find("song_title_text_view")).getText().toString());
        // The danmaku, given a surface, asked for the first 30 s of bullets: 好听！ at 0.5 s and
        // 副歌太棒了 at 16.5 s.
        Set<?> bullets = ReflectionHelpers.getField(phone.find("song_danmaku_view"), "danmakus");
        assertEquals(2, bullets.size());

        phone.tap("评论(2)").waitFor("好听！", 10000);

        // Sending asks a logged-out user to log in first.
        phone.type("song_bullet_edit_text", "来一条弹幕").tap("song_bullet_send_button").tap("立即登录");
        phone.type("login_mobile_phone_edit_text", "13800000002").tap("login_fetch_verify_code_button").waitMs(500);
        phone.type("login_verify_code_edit_text", Phone.server().lastVcode("13800000002"))
                .tap("navigation_right_text_view").waitMs(500);
        phone.tap("song_bullet_send_button").waitFor("评论(3)", 10000);
        phone.waitFor("来一条弹幕", 10000);

        // A tapped comment is replied to.
        phone.tap("好听！").waitFor("hint:回复 小红", 10000);
        phone.type("song_bullet_edit_text", "同感").tap("song_bullet_send_button").waitFor("评论(4)", 10000);
        phone.waitFor("回复@小红：同感", 10000);

        phone.tap("song_vote_text_view").waitFor("已赞 2", 10000);
        phone.tap("song_vote_text_view").waitFor("赞 1", 10000);

        // Each share stand-in answers the way its app would; WeChat's answer has no way back.
        phone.toast();
        String[][] shares = {{"微信好友", null}, {"朋友圈", null}, {"QQ好友", "分享成功"}, {"QQ空间", "分享成功"},
            {"新浪微博", "分享成功"}, {"复制链接", "歌曲链接已复制"}};
        for (String[] share : shares) {
            phone.tap("分享").tap(share[0]).waitMs(200);
            assertEquals(share[0], share[1], phone.toast());
        }
        phone.tap("简介").waitFor("other_mv_button", 10000);
        // The intro header lies on the page color.
        View introHeader = (View) phone.find("song_name_view").getParent();
        assertEquals(phone.activity().getResources().getColor(R.color.colorPageDeep),
                ((ColorDrawable) introHeader.getBackground()).getColor());
        phone.tap("other_mv_button").waitFor("其他版本", 10000);
        phone.waitFor("星星的翻唱", 10000);

        // Closing the page reports the play, which the count shows next time.
        phone.back().back().tap("一闪一闪").waitFor("121", 10000);
    }

    @Test
    public void optionsReportRecommendMarkEatContributeAndDelete() {
        // 小明 may recommend, mark illegal and eat images.
        Phone phone = home();
        phone.tap("tabbar_btn_mine").type("login_mobile_phone_edit_text", "13800000001").tap("获取验证码").waitMs(500);
        phone.type("login_verify_code_edit_text", Phone.server().lastVcode("13800000001")).tap("登录").waitMs(1000);
        phone.tap("晚风里").waitFor("晚风里", 10000);
        phone.toast();
        assertEquals("已取消推荐", option(phone, "song_admin_button", "取消推荐"));
        assertEquals("已标记违规", option(phone.tap("song_admin_button").tap("吃图"), null, "确定"));
        assertEquals("已标记违规", option(phone.tap("song_admin_button").tap("违规"), null, "确定"));

        phone.back().tap("一闪一闪").waitFor("一闪一闪", 10000);
        assertEquals("已举报", option(phone, "更多", "举报"));
        assertEquals("投稿成功", option(phone.tap("更多").tap("投稿到圈子"), null, "原创圈"));
        assertEquals("删除成功", option(phone.tap("更多").tap("删除"), null, "确定"));
        assertEquals(MainActivity.class, phone.activity().getClass());
    }

    /** Past the guide, the home feed, whose tiles open the songs' pages. */
    private static Phone home() {
        PreferencesUtil.setFirstTimeLaunch(false);
        Phone phone = Phone.start();
        phone.waitFor("一闪一闪", 10000);
        return phone;
    }

    /** Taps the button, if any, then the choice, and waits for the toast the server's answer brings. */
    private static String option(Phone phone, String button, String choice) {
        if (button != null) {
            phone.tap(button);
        }
        phone.waitFor(choice, 10000);
        phone.tap(choice);
        String toast = null;
        for (int i = 0; i < 100 && toast == null; i++) {
            toast = phone.waitMs(100).toast();
        }
        return toast;
    }
}
