/*
 * Checks that a wrong code, an empty nickname and an outdated saved token are each rejected, using
 * the toast, the current screen and the current user as evidence.
 */
package io.evrilio.app.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import io.evrilio.app.entity.User;
import io.evrilio.app.ui.activity.EditUserInfoActivity;
import io.evrilio.app.ui.activity.LoginActivity;
import io.evrilio.app.util.JsonUtil;
import io.evrilio.stubs.phone.Phone;
import org.junit.Test;
import org.junit.runner.RunWith;

/** The rules signing in and the profile rest on, met on their screens. */
@RunWith(Phone.Runner.class)
public class UserRulesTest {

    @Test
    public void wrongCodeDoesNotSignIn() {
        Phone phone = Phone.start("evrilio://home").waitMs(500).tap("tabbar_btn_mine");
        phone.type("login_mobile_phone_edit_text", "13800000002").tap("login_fetch_verify_code_button").waitMs(500);
        String code = Phone.server().lastVcode("13800000002");
        // Picks whichever of two codes differs from the real one, so the wrong code can never
        // match by chance.
        phone.type("login_verify_code_edit_text", code.equals("0000") ? "1111" : "0000").tap("登录").waitMs(1000);
        assertEquals("验证码错误", phone.toast());
        assertEquals(LoginActivity.class, phone.activity().getClass());
        // A rejected code leaves the login screen up and nobody signed in.
        assertNull(User.currentUser());
    }

    @Test
    public void emptyNicknameIsNotSaved() {
        Phone phone = UserJobsTest.logIn("tabbar_btn_mine", "13800000001").tap("tabbar_btn_mine");
        phone.tap("navigation_left_image_view").tap("user_info_container").waitFor("编辑资料", 10000);
        phone.type("edit_user_info_nickname_edit_text", "").tap("保存").waitMs(1000);
        assertEquals("请输入昵称", phone.toast());
        assertEquals(EditUserInfoActivity.class, phone.activity().getClass());
        // The nickname from before the edit is kept.
        assertEquals("小明", User.currentUser().getNickname());
    }

    @Test
    public void expiredTokenSignsOut() {
        // Signed in before the server issued a newer token.
        User.saveCurrent(JsonUtil.fromJson("{'_id':'u1','token':'old','nickname':'小明'}", User.class));
        Phone phone = Phone.start("evrilio://home").waitMs(1000);
        // Starting the app is enough to clear a user whose token the server rejects, and the mine
        // tab then shows the login form.
        assertNull(User.currentUser());
        phone.tap("tabbar_btn_mine").waitFor("login_mobile_phone_edit_text", 10000);
    }
}
