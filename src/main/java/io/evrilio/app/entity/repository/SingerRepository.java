/*
 * Saves Singer rows deduplicated by objectId. It first saves the singer's avatar and sound through
 * FileRepository, so a new row points at stored File rows. If a singer with the same objectId is
 * already stored, that row is returned and nothing is written.
 */
package io.evrilio.app.entity.repository;

import android.content.Context;

import com.j256.ormlite.dao.Dao;

import io.evrilio.app.db.DbUtil;
import io.evrilio.app.db.GenericDao;
import io.evrilio.app.entity.Singer;

public class SingerRepository {
    private final GenericDao<Singer> genericDao;

    private FileRepository fileRepository;

    private DbUtil dbUtil;

    public SingerRepository(Context context) {
        genericDao = new GenericDao<>(Singer.class, context);
        fileRepository = new FileRepository(context);
        dbUtil = new DbUtil();
    }

    public Singer saveSinger(Singer singer) throws Exception {
        // Unlike saveFile there is no null check here, so singer must be non-null.
        Singer oldSinger = findByObjectID(singer.getObjectId());
        if (oldSinger == null) {
            // The files are saved before the singer, so their stored instances are set on it
            // before createOrUpdate runs.
            singer.setAvatar(fileRepository.saveFile(singer.getAvatar()));
            singer.setSound(fileRepository.saveFile(singer.getSound()));
            singer = genericDao.createOrUpdate(singer);
        } else {
            singer = oldSinger;
        }
        return singer;
    }

    public Singer findByObjectID(final String singerID) throws Exception {
        return dbUtil.withDao(Singer.class, new DbUtil.Operation<Singer, Singer>() {
            @Override
            public Singer operate(Dao<Singer, String> dao) throws Exception {
                return dao.queryBuilder().where().eq("objectId", singerID).queryForFirst();
            }
        });
    }
}
