/*
 * Stores File rows keyed by objectId without duplicates. saveFile looks up the objectId through
 * findByObjectID and inserts only when nothing matches; otherwise it returns the row already
 * stored.
 */
package io.evrilio.app.entity.repository;

import android.content.Context;

import com.j256.ormlite.dao.Dao;

import io.evrilio.app.db.DbUtil;
import io.evrilio.app.db.GenericDao;
import io.evrilio.app.entity.File;

public class FileRepository {
    private final GenericDao<File> genericDao;
    private DbUtil dbUtil;

    public FileRepository(Context context) {
        genericDao = new GenericDao<>(File.class, context);
        dbUtil = new DbUtil();
    }

    public File saveFile(File file) throws Exception {
        // A null file comes back as null, so owners with no attachment can call this without
        // checking first.
        if (file == null) {
            return null;
        }
        File oldFile = findByObjectID(file.getObjectId());
        if (oldFile == null) {
            file = genericDao.createOrUpdate(file);
        } else {
            // The stored row wins, and the fields on the incoming file are not written.
            file = oldFile;
        }
        return file;
    }

    public File findByObjectID(final String fileId) throws Exception {
        return dbUtil.withDao(File.class, new DbUtil.Operation<File, File>() {
            @Override
            public File operate(Dao<File, String> dao) throws Exception {
                return dao.queryBuilder().where().eq("objectId", fileId).queryForFirst();
            }
        });
    }
}
