package io.evrilio.app.ui.activity;

import android.view.ViewGroup;
import android.widget.TextView;

import io.evrilio.app.R;
import io.evrilio.app.entity.Song;
import io.evrilio.app.network.NetworkMgr;
import io.evrilio.app.router.Routers;
import io.evrilio.stubs.phone.Phone;

import org.junit.Test;
import org.junit.runner.RunWith;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * A published song edited (a cover found online, tags from the add-tag screen), and an MV made on
 * a song page: local and online pictures, an effect, publishing, contributing it with a tag.
 */
@RunWith(Phone.Runner.class)
public class TagAndMVFlowTest {

    /** Past the splash, opens a song's route. */
    private static Phone openSong(String id) {
        Phone phone = Phone.start().waitMs(2000);
        Routers.open("song/" + id);
        phone.waitFor("song_more_button", 5000);
        return phone;
    }

    /** Logs in as 小明 from the "please log in" dialog. */
    private static void logIn(Phone phone) {
        phone.tap("立即登录").type("login_mobile_phone_edit_text", "13800000001").tap("获取验证码").waitMs(500);
        phone.type("login_verify_code_edit_text", Phone.server().lastVcode("13800000001")).tap("登录").waitMs(1000);
    }

    @Test
    public void publishedSongIsEditedWithACoverFoundOnlineAndTags() throws Exception {
        Phone phone = openSong("s1");
        phone.tap("song_vote_text_view");
        logIn(phone);
        phone.tap("更多").tap("编辑").waitFor("下一步", 3000);
        phone.tap("song_preview_cover").tap("网上搜图").type("navigation_search_edit", "壁纸");
        phone.enter("navigation_search_edit").waitFor("image", 5000);
        // Found pictures are picked once downloaded; the cropped cover is uploaded.
        phone.waitMs(1000).tap("image").waitFor("menu_crop", 5000);
        phone.tap("menu_crop").waitMs(2000).tap("下一步").tap("+ 添加标签").waitFor("古风", 3000);

        // A keyword that names a tag offers no create row.
        phone.type("tag_search_edit", "治愈").waitMs(1000);
        assertNull(phone.find("创建标签#治愈#"));
        phone.type("tag_search_edit", "古").waitFor("创建标签#古#", 3000);
        phone.tap("古风").type("tag_search_edit", "夏天").waitFor("创建标签#夏天#", 3000);
        phone.tap("创建标签#夏天#").waitMs(500).tap("完成");

        assertEquals(PublishSongActivity.class, phone.activity().getClass());
        assertNotNull(phone.find("儿歌"));
        phone.type("song_name", "").tap("发布");
        assertEquals("请填写歌名", phone.toast());
        phone.type("song_name", "一闪一闪亮晶晶").tap("发布").waitFor("song_title_text_view", 5000);
        assertEquals("一闪一闪亮晶晶", ((TextView) phone.find("song_title_text_view")).getText().toString());
        phone.waitFor("夏天", 5000);
        assertNotNull(phone.find("古风"));
        Song song = NetworkMgr.getSongService().song("s1").execute().body().getResult();
        assertTrue(song.getCover().getPath(), song.getCover().getPath().startsWith("cover/"));
    }

    @Test
    public void mvOfLocalAndOnlinePicturesIsPublishedAndContributedWithATag() throws Exception {
        Phone phone = openSong("s2");
        // The lyrics last 21 s: 2 to 4 pictures.
        phone.swipe("song_header", "up").tap("create_mv_button").tap("下一步");
        assertEquals("最少配2张图", phone.toast());

        phone.tap("添加图片").waitMs(100).tap("本地相册").tap("IMG_1.png").tap("IMG_2.png");
        // The add tile searches the web.
        phone.tap("完成(2)").waitMs(1000).tap("+\n添加图片").type("navigation_search_edit", "壁纸");
        phone.enter("navigation_search_edit").waitFor("image", 5000);
        ViewGroup found = (ViewGroup) phone.waitMs(1000).find("recyclerView");
        for (int i = 0; i < 3; i++) {
            found.getChildAt(i).findViewById(R.id.image).performClick();
        }
        phone.tap("添加(3)").waitMs(1000).tap("下一步");
        assertEquals("最多配4张图", phone.toast());
        phone.tap("close_button").tap("下一步").waitFor("星光", 3000);
        phone.tap("星光").waitMs(1500).tap("生成").waitFor("song_name", 3000);
        phone.type("song_name", "我的MV").tap("发布");
        logIn(phone);
        phone.tap("发布").waitFor("mv_video_view", 5000);
        assertEquals(SongActivity.class, phone.activity().getClass());
        assertEquals("我的MV", ((TextView) phone.find("song_title_text_view")).getText().toString());
        // The MV lasts as long as its song, song2.mp3's 22 s.
        assertTrue(((TextView) phone.find("time_view")).getText().toString().endsWith("/00:22"));

        // The sheet shown after publishing contributes the MV to a tag.
        phone.tap("投稿").tap("tags_contribute_btn");
        assertEquals("请添加标签", phone.toast());
        phone.tap("点击添加标签").waitFor("古风", 3000);
        phone.tap("古风").tap("完成").waitMs(500).tap("tags_contribute_btn").waitFor("已投稿", 3000);
        Song mv = NetworkMgr.getSongService().song(((SongActivity) phone.activity()).getIntent().getStringExtra("songId")).execute().body().getResult();
        assertEquals("古风", mv.getTags().get(0).getName());
    }
}
