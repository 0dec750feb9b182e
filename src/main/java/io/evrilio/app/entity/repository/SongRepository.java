/*
 * Keeps draft Song rows in the local database together with their tune, singer and owner.
 * saveDraftSong first saves those three through their own repositories, each of which deduplicates
 * by objectId. It then saves the song the same way. The other methods update lyrics by local id,
 * delete by local id, by entity or by tune-singer pair, list songs newest first and count them.
 * Each runs its query through DbUtil.withDao.
 */
package io.evrilio.app.entity.repository;

import android.content.Context;

import com.j256.ormlite.dao.Dao;

import io.evrilio.app.db.DbUtil;
import io.evrilio.app.db.GenericDao;
import io.evrilio.app.entity.Singer;
import io.evrilio.app.entity.Song;
import io.evrilio.app.entity.Tune;
import io.evrilio.app.entity.User;

import java.util.List;

public class SongRepository {
    private GenericDao<Song> genericDao;
    private SingerRepository singerRepository;
    private TuneRepository tuneRepository;
    private UserRepository userRepository;

    private DbUtil dbUtil;

    public SongRepository(Context context) {
        genericDao = new GenericDao<>(Song.class, context);
        singerRepository = new SingerRepository(context);
        tuneRepository = new TuneRepository(context);
        userRepository = new UserRepository(context);

        dbUtil = new DbUtil();
    }

    /**
     * Tune and singer must be non-null because saveTune and saveSinger read their objectId
     * directly. A null owner is allowed and stays null.
     */
    public Song saveDraftSong(Song draftSong) throws Exception {
        Tune tune = tuneRepository.saveTune(draftSong.getTune());
        Singer singer = singerRepository.saveSinger(draftSong.getSinger());
        User user = userRepository.saveUser(draftSong.getOwner());

        draftSong.setSinger(singer);
        draftSong.setTune(tune);
        draftSong.setOwner(user);

        // The related rows are saved even when this song already exists. In that case the stored
        // song is returned and draftSong's own fields are not written.
        Song oldDraftSong = findByObjectID(draftSong.getObjectId());
        if (oldDraftSong == null) {
            draftSong = genericDao.createOrUpdate(draftSong);
        } else {
            draftSong = oldDraftSong;
        }
        return draftSong;
    }

    public void updateDraftSongLrc(Song draftSong) throws Exception {
        // The lookup uses the local numeric id turned into a string, not the objectId. If no row
        // matches, nothing happens.
        Song oldDraftSong = genericDao.getById(String.valueOf(draftSong.getId()));
        if (oldDraftSong != null) {
            oldDraftSong.setLrc(draftSong.getLrc());
            // Setting updateTime in milliseconds moves this draft to the top of listAll, which
            // sorts by updateTime descending.
            oldDraftSong.setUpdateTime(System.currentTimeMillis());
            genericDao.update(oldDraftSong);
        }
    }

    public void deleteByTuneAndSinger(final String tuneObjectId, final String singerObjectId) throws Exception {
        final Tune tune = tuneRepository.findByObjectID(tuneObjectId);
        final Singer singer = singerRepository.findByObjectID(singerObjectId);
        // Both objectIds must resolve to stored rows; otherwise the call returns without deleting
        // anything.
        if (tune == null || singer == null) {
            return;
        }

        dbUtil.withDao(Song.class, new DbUtil.Operation<Song, Void>() {
            @Override
            public Void operate(Dao<Song, String> dao) throws Exception {
                // Matches on the local ids of the tune and singer rows, so every song with that
                // pair is removed, not just one.
                dao.executeRaw("DELETE FROM songs WHERE tune_id='" + tune.getId() + "' AND singer_id='" + singer.getId() + "';");
                return null;
            }
        });
    }

    public List<Song> listAll() throws Exception {
        return dbUtil.withDao(Song.class, new DbUtil.Operation<Song, List<Song>>() {
            @Override
            public List<Song> operate(Dao<Song, String> dao) throws Exception {
                return dao.queryBuilder().orderBy("updateTime", false).query();
            }
        });
    }

    public long getDraftCount() throws Exception {
        return dbUtil.withDao(Song.class, new DbUtil.Operation<Song, Long>() {
            @Override
            public Long operate(Dao<Song, String> dao) throws Exception {
                return dao.countOf();
            }
        });
    }


    /**
     * When several rows share the objectId, only the first row the query returns comes back.
     * Returns null if none match.
     */
    public Song findByObjectID(final String objectID) throws Exception {
        return dbUtil.withDao(Song.class, new DbUtil.Operation<Song, Song>() {
            @Override
            public Song operate(Dao<Song, String> dao) throws Exception {
                return dao.queryBuilder().where().eq("objectId", objectID).queryForFirst();
            }
        });
    }

    public void delete(final Song draftSong) throws Exception {
        dbUtil.withDao(Song.class, new DbUtil.Operation<Song, Void>() {
            @Override
            public Void operate(Dao<Song, String> dao) throws Exception {
                dao.delete(draftSong);
                return null;
            }
        });
    }

    public void delete(final String localDraftId) throws Exception {
        dbUtil.withDao(Song.class, new DbUtil.Operation<Song, Void>() {
            @Override
            public Void operate(Dao<Song, String> dao) throws Exception {
                dao.deleteById(localDraftId);
                return null;
            }
        });
    }

}
