/*
 * Saves User rows deduplicated by objectId. A user not yet stored has its avatar and background
 * files saved through FileRepository and is then created. A user whose objectId is found is
 * returned as stored, with no writes.
 */
package io.evrilio.app.entity.repository;

import android.content.Context;

import com.j256.ormlite.dao.Dao;

import io.evrilio.app.db.DbUtil;
import io.evrilio.app.db.GenericDao;
import io.evrilio.app.entity.User;

public class UserRepository {
    private final GenericDao<User> genericDao;

    private FileRepository fileRepository;

    private DbUtil dbUtil;

    public UserRepository(Context context) {
        genericDao = new GenericDao<>(User.class, context);
        fileRepository = new FileRepository(context);
        dbUtil = new DbUtil();
    }

    public User saveUser(User user) throws Exception {
        // A null user returns null, which lets SongRepository save a draft that has no owner.
        if (user == null) {
            return null;
        }
        User oldUser = findByObjectID(user.getObjectId());
        if (oldUser == null) {
            fileRepository.saveFile(user.getAvatar());
            fileRepository.saveFile(user.getBackground());
            user = genericDao.createOrUpdate(user);
        } else {
            // The fields on the incoming user are discarded in favour of the stored row.
            user = oldUser;
        }
        return user;
    }

    public User findByObjectID(final String userID) throws Exception {
        return dbUtil.withDao(User.class, new DbUtil.Operation<User, User>() {
            @Override
            public User operate(Dao<User, String> dao) throws Exception {
                return dao.queryBuilder().where().eq("objectId", userID).queryForFirst();
            }
        });
    }
}
