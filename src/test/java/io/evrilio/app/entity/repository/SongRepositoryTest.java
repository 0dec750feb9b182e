/*
 * Exercises SongRepository's local draft store with drafts that share one tune and singer and
 * belong to the signed-in user. It checks saving, re-saving by objectId, listing, counting, lyric
 * updates and deletion.
 */
package io.evrilio.app.entity.repository;

import static org.junit.Assert.assertEquals;

import io.evrilio.app.entity.Singer;
import io.evrilio.app.entity.Song;
import io.evrilio.app.entity.Tune;
import io.evrilio.app.entity.User;
import io.evrilio.app.util.JsonUtil;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import io.evrilio.stubs.phone.Phone;
import org.robolectric.RuntimeEnvironment;

@RunWith(Phone.Runner.class)
public class SongRepositoryTest {
    /**
     * The tune carries a bgm file, so nested fields can be compared after the draft is read back.
     */
    private Song draft(String id, long updateTime) {
        Song song = new Song().setIsDraft(true).setLrc("[0.5 2.25 0 4]夜来风雨")
                .setTune(JsonUtil.fromJson("{'_id':'t1','name':'春晓','bgm':{'_id':'f1','url':'http://h/b.mp3','size':9}}", Tune.class))
                .setSinger(JsonUtil.fromJson("{'_id':'s1','name':'阿紫'}", Singer.class))
                .setOwner(User.currentUser());
        song.setObjectId(id).setUpdateTime(updateTime);
        return song;
    }

    @Test
    public void localLyricDraftRoundTrip() throws Exception {
        User.saveCurrent(JsonUtil.fromJson("{'_id':'u1','nickname':'小明','token':'k'}", User.class));
        SongRepository repository = new SongRepository(RuntimeEnvironment.getApplication());
        Song older = repository.saveDraftSong(draft("a", 1000));
        repository.saveDraftSong(draft("b", 2000));
        // Saving objectId a again updates the stored draft instead of adding one, so the id is
        // kept and the count below stays at 2.
        assertEquals(older.getId(), repository.saveDraftSong(draft("a", 3000)).getId());

        List<Song> drafts = repository.listAll();
        assertEquals(2, repository.getDraftCount());
        assertEquals("b", drafts.get(0).getObjectId());
        assertEquals("http://h/b.mp3", drafts.get(1).getTune().getBgm().getUrl());
        assertEquals("小明", drafts.get(1).getOwner().getNickname());
        // Both drafts read back the same tune id.
        assertEquals(drafts.get(0).getTune().getId(), drafts.get(1).getTune().getId());

        repository.updateDraftSongLrc(older.setLrc("[0.5 2.25 0 4]花落知多"));
        // After its lyric update, the older draft is listed first.
        assertEquals("[0.5 2.25 0 4]花落知多", repository.listAll().get(0).getLrc());
        repository.delete(older);
        assertEquals(1, repository.getDraftCount());
    }
}
