/*
 * End-to-end tests that drive the app through Phone, tapping views by id or text and reading the
 * results back from User and the shown views. The logIn helpers run the code sign-in flow: type a
 * number, ask for a code, read the code the server recorded for that number, and confirm. Each
 * test signs in first and then walks a profile, follow or notification flow.
 */
package io.evrilio.app.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;
import io.evrilio.app.creation.MakeSongTest;
import io.evrilio.app.entity.User;
import io.evrilio.app.ui.activity.UserActivity;
import io.evrilio.stubs.phone.Phone;
import org.junit.Test;
import org.junit.runner.RunWith;

/** Signing in and out, the profile, users' pages and notifications, from the main screen. */
@RunWith(Phone.Runner.class)
public class UserJobsTest {

    /** Starts the app and signs in on the login screen that the tab asks for. */
    static Phone logIn(String tab, String mobile) {
        Phone phone = Phone.start("evrilio://home").waitMs(500);
        return logIn(phone.tap(tab), mobile);
    }

    /**
     * Waits up to 10 s for the number field, so it also works when an earlier tap is still opening
     * the login screen.
     */
    static Phone logIn(Phone phone, String mobile) {
        phone.waitFor("login_mobile_phone_edit_text", 10000);
        phone.type("login_mobile_phone_edit_text", mobile).tap("login_fetch_verify_code_button").waitMs(500);
        // The code is taken from the server's record for this number, so the fetch tap above must
        // come first.
        phone.type("login_verify_code_edit_text", Phone.server().lastVcode(mobile));
        return phone.tap("navigation_right_text_view").waitMs(1000);
    }

    @Test
    public void newUserFillsProfileAndLogsOutFromSettingsAndOwnPage() {
        // A new account lands on the profile editor, which the next line waits for.
        Phone phone = logIn("tabbar_btn_mine", "13900000009");
        phone.waitFor("编辑资料", 10000);
        MakeSongTest.pickPicture(phone.tap("edit_user_info_upload_avatar_button"), "拍照").waitMs(1000);
        phone.type("edit_user_info_nickname_edit_text", "新人").tap("女").tap("保存").waitMs(1000);
        phone.tap("tabbar_btn_mine").waitFor("新人", 10000);
        // Choosing 女 stores gender 2, and the picked avatar is saved under a cover/ path.
        assertEquals(2, User.currentUser().getGender());
        assertTrue(User.currentUser().getAvatar().getPath().startsWith("cover/"));

        phone.tap("navigation_left_image_view").tap("退出登录").tap("确定").waitMs(500);
        // Signing out from the settings clears the current user at once.
        assertNull(User.currentUser());
        // Signed in again, one's own page is reached from one's own song in the ranking.
        logIn(phone.tap("tabbar_btn_mine"), "13800000001").tap("navigation_left_image_view");
        phone.waitFor("item_song_user_avatar", 10000);
        phone.tap("item_song_user_avatar").waitFor("退出", 10000);
        phone.tap("退出").tap("确定");
        assertNull(User.currentUser());
        // Signing out from one's own page leads back to the screen with this title.
        assertEquals("排行榜", ((TextView) phone.find("navigation_title_text_view")).getText().toString());
    }

    @Test
    public void minePageListsSongsAndFollowsAndUnfollows() {
        Phone phone = logIn("tabbar_btn_mine", "13800000001").tap("tabbar_btn_mine");
        phone.waitFor("私藏", 10000);
        // The seeded account has no drafts, so the draft tab lists no song.
        phone.tap("草稿 0").waitMs(500);
        assertNull(phone.find("一闪一闪"));

        // Followers: 小红 is followed back, 阿杰 gets followed from the list.
        phone.tap("粉丝 2").waitFor("阿杰", 10000);
        phone.tap("+ 关注").waitMs(1000);
        // Once the remaining follower is followed, no follow button is left in the list.
        assertNull(phone.find("+ 关注"));
        phone.tap("阿杰").waitFor("星星的翻唱", 10000);
        // Tapping a follower opens their user page, where unfollowing brings the follow button
        // back.
        assertEquals(UserActivity.class, phone.activity().getClass());
        phone.tap("已关注").waitFor("+ 关注", 10000);

        phone.back().back().tap("关注 1").waitFor("小红", 10000);
        phone.tap("已关注").waitFor("+ 关注", 10000);
    }

    @Test
    public void notificationOpensItsLinkAndAllGetMarkedRead() {
        Phone phone = logIn("tabbar_btn_notification", "13800000001").waitMs(1000);
        View badge = phone.find("notification_count_view");
        // The badge counts two unread notifications; opening one lowers it to 1, and marking all
        // read hides it.
        assertEquals("2", ((TextView) badge).getText().toString());
        phone.tap("tabbar_btn_notification").waitFor("阿杰 关注了你", 10000);
        // A follow notification opens the follower's user page.
        phone.tap("阿杰 关注了你").waitFor("user_home_header_nickname_view", 10000);
        assertEquals("阿杰", ((TextView) phone.find("user_home_header_nickname_view")).getText().toString());
        phone.back().waitMs(1000);
        assertEquals("1", ((TextView) badge).getText().toString());
        phone.tap("全部已读").waitMs(1000);
        assertEquals(View.GONE, badge.getVisibility());
    }
}
