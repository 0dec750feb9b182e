package io.evrilio.app.creation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;
import io.evrilio.app.ui.activity.ModifyLyricsActivity;
import io.evrilio.app.ui.activity.SongActivity;
import io.evrilio.stubs.phone.Phone;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * Making a song against the server stand-in: a tune and a singer downloaded, the lyrics changed,
 * a line sung, the whole song sung, covered and published; local and server drafts; a song deleted.
 */
@RunWith(Phone.Runner.class)
public class MakeSongTest {

    /** From the main screen's create button to the singers for 小星星. */
    private static Phone singers() {
        Phone phone = Phone.start("evrilio://home").waitMs(500);
        phone.tap("tabbar_btn_create").tap("newbie_mask_view").waitFor("小星星", 5000);
        phone.tap("小星星").tap("继续").waitFor("阿澈", 5000);
        return phone;
    }

    /** From the singers on to the lyrics of 小星星 for 阿澈, both downloaded. */
    private static Phone lyrics(Phone phone) {
        phone.tap("阿澈").tap("继续").waitFor("改词", 5000);
        return phone.waitMs(1000);
    }

    private static void logIn(Phone phone) {
        phone.type("login_mobile_phone_edit_text", "13800000001").tap("获取验证码").waitMs(500);
        phone.type("login_verify_code_edit_text", Phone.server().lastVcode("13800000001")).tap("登录").waitMs(1000);
    }

    /** Picks a picture from the phone's gallery (or takes one with its camera) and crops it. */
    public static Phone pickPicture(Phone phone, String source) {
        phone.tap(source).waitFor("menu_crop", 10000);
        return phone.tap("menu_crop");
    }

    @Test
    public void songIsSungCoveredPublishedAndOpened() {
        Phone phone = lyrics(singers());
        for (String line : new String[] {"一闪一亮", "亮晶晶", "满天都是", "小月亮"}) {
            phone.type("hint:在这里改词", line);
        }
        // Sung and packaged, the song plays for as long as its backing track, through the second line.
        phone.tap("下一步").waitFor("00:23", 5000);
        phone.tap("song_play_button").waitFor("亮晶晶", 10000);

        pickPicture(phone.tap("song_preview_cover"), "从相册选择").waitFor("更换封面", 5000);

        phone.waitMs(1000).tap("下一步").tap("发布");
        assertEquals("请填写歌名", phone.toast());
        phone.type("song_name", "我的星星").tap("发布").tap("立即登录");
        logIn(phone);
        phone.tap("发布").waitFor("song_title_text_view", 5000);
        assertEquals(SongActivity.class, phone.activity().getClass());
        assertEquals("我的星星", ((TextView) phone.find("song_title_text_view")).getText().toString());

        // The tune's lyrics last 22 s: an MV of the song takes 2 to 4 pictures.
        phone.tap("sheet_share_close").swipe("song_header", "up").tap("create_mv_button").tap("下一步");
        assertEquals("最少配2张图", phone.toast());
    }

    @Test
    public void singerSampleAndOneSungLinePlayToTheirEnds() {
        List<ShadowMediaPlayer> players = new ArrayList<>();
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        // A singer's sample lasts 1.08 s.
        Phone phone = singers().tap("试听").waitMs(300);
        ShadowMediaPlayer sample = players.get(players.size() - 1);
        assertEquals(ShadowMediaPlayer.State.STARTED, sample.getState());
        phone.waitMs(1000);
        assertEquals(ShadowMediaPlayer.State.PLAYBACK_COMPLETED, sample.getState());

        // A sung line lasts as long as its line, 5.5 s.
        lyrics(phone).type("hint:在这里改词", "一闪一亮").tap("lyric_sound_btn").waitMs(2000);
        ShadowMediaPlayer line = players.stream().filter(p -> p.getState() == ShadowMediaPlayer.State.STARTED)
                .findFirst().get();
        phone.waitMs(6000);
        assertEquals(ShadowMediaPlayer.State.PLAYBACK_COMPLETED, line.getState());
    }

    @Test
    public void draftIsSavedWhileEditingAndReopenedFromTheMineTab() {
        Phone phone = lyrics(singers());
        // The editor saves the draft's lyrics every 10 s.
        phone.type("hint:在这里改词", "一闪一亮").waitMs(10500).back().tap("确定").back().back().tap("tabbar_btn_mine");
        logIn(phone);
        phone.tap("tabbar_btn_mine").tap("草稿 1").waitFor("草稿001", 5000);
        phone.tap("草稿001").waitFor("一闪一亮", 5000);
        assertEquals(ModifyLyricsActivity.class, phone.activity().getClass());

        // Leaving the editor saves a line typed just before, without waiting for the 10 s save.
        phone.type("hint:在这里改词", "亮闪闪").back().tap("确定");
        phone.tap("草稿001").waitFor("亮闪闪", 5000);
    }

    @Test
    public void serverDraftLinkOpensTheEditorWithItsLyrics() {
        Phone phone = Phone.start("evrilio://draft/d1");
        phone.waitFor("继续", 5000);
        phone.tap("继续").waitFor("我的梦想", 5000);
        assertEquals(ModifyLyricsActivity.class, phone.activity().getClass());
        assertNotNull(phone.find("在远方"));
    }

    @Test
    public void publishedSongIsDeletedFromTheMineTab() {
        Phone phone = Phone.start("evrilio://home").waitMs(500).tap("tabbar_btn_mine");
        logIn(phone);
        phone.tap("tabbar_btn_mine").waitFor("作品 2", 5000);
        phone.tap("option_more").waitMs(500).tap("删除").tap("确定").waitFor("作品 1", 5000);
        phone.waitMs(1000);
        assertEquals("删除成功", phone.toast());
        assertNull(phone.find("私藏"));
    }
}
