package io.evrilio.app.ui.activity;

import android.widget.TextView;

import io.evrilio.app.router.Routers;
import io.evrilio.stubs.phone.Phone;

import org.junit.Test;
import org.junit.runner.RunWith;
import io.evrilio.stubs.phone.Phone;
import org.robolectric.shadows.ShadowMediaPlayer;

import static org.junit.Assert.assertEquals;

/**
 * The song page opened through its route, against the server stand-in: lyrics and comments, a
 * bullet and a reply after logging in, vote and unvote, share and more, and the play reported on
 * closing.
 */
@RunWith(Phone.Runner.class)
public class SongActivityTest {

    @Test
    public void songPageShowsSongAndBulletsAndTakesBulletsRepliesAndVotes() {
        // The phone plays any song as a four-second track.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(4000, 0));
        // Past the splash, a song tile opens its route.
        Phone phone = Phone.start().waitMs(2000);
        Routers.open("song/s1");
        phone.waitFor("歌词", 10000);
        phone.tap("歌词").waitFor("满天都是", 10000); // a line of the lyric tab
        assertEquals("一闪一闪", ((TextView) phone.find("song_title_text_view")).getText().toString());

        phone.tap("评论(2)").waitFor("好听！", 10000);

        // Sending asks a logged-out user to log in first.
        phone.type("song_bullet_edit_text", "来一条弹幕").tap("song_bullet_send_button").tap("立即登录");
        phone.type("login_mobile_phone_edit_text", "13800000002").tap("login_fetch_verify_code_button").waitMs(500);
        phone.type("login_verify_code_edit_text", Phone.server().lastVcode("13800000002"))
                .tap("navigation_right_text_view").waitMs(500);
        phone.tap("song_bullet_send_button").waitFor("评论(3)", 5000);
        phone.waitFor("来一条弹幕", 5000);

        // A tapped comment is replied to.
        phone.tap("好听！").waitFor("hint:回复 小红", 5000);
        phone.type("song_bullet_edit_text", "同感").tap("song_bullet_send_button").waitFor("评论(4)", 5000);
        phone.waitFor("回复@小红：同感", 5000);

        phone.tap("song_vote_text_view").waitFor("已赞 2", 5000);
        phone.tap("song_vote_text_view").waitFor("赞 1", 5000);

        phone.tap("分享").waitFor("分享给朋友", 5000);
        phone.back().tap("更多").waitFor("举报", 5000);

        // Closing the page reports the play, which the count shows next time.
        phone.back().back();
        Routers.open("song/s1");
        phone.waitFor("121", 5000);
    }
}
