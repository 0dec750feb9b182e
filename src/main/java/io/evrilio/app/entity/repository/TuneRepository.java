/*
 * Saves Tune rows deduplicated by objectId. It saves the bgm, cover and notes files through
 * FileRepository first, so a new tune refers to their stored rows. A tune whose objectId is
 * already stored is returned unchanged.
 */
package io.evrilio.app.entity.repository;

import android.content.Context;

import com.j256.ormlite.dao.Dao;

import io.evrilio.app.db.DbUtil;
import io.evrilio.app.db.GenericDao;
import io.evrilio.app.entity.Tune;

public class TuneRepository {
    private final GenericDao<Tune> genericDao;

    private FileRepository fileRepository;

    private DbUtil dbUtil;

    public TuneRepository(Context context) {
        genericDao = new GenericDao<>(Tune.class, context);
        fileRepository = new FileRepository(context);
        dbUtil = new DbUtil();
    }

    public Tune saveTune(Tune tune) throws Exception {
        // tune must be non-null, because its objectId is read without a check.
        Tune oldTune = findByObjectID(tune.getObjectId());
        if (oldTune == null) {
            // saveFile returns null for a null file, so a missing bgm, cover or notes stays null
            // on the saved tune.
            tune.setBgm(fileRepository.saveFile(tune.getBgm()));
            tune.setCover(fileRepository.saveFile(tune.getCover()));
            tune.setNotes(fileRepository.saveFile(tune.getNotes()));
            tune = genericDao.createOrUpdate(tune);
        } else {
            tune = oldTune;
        }
        return tune;
    }

    public Tune findByObjectID(final String tuneID) throws Exception {
        return dbUtil.withDao(Tune.class, new DbUtil.Operation<Tune, Tune>() {
            @Override
            public Tune operate(Dao<Tune, String> dao) throws Exception {
                return dao.queryBuilder().where().eq("objectId", tuneID).queryForFirst();
            }
        });
    }
}
