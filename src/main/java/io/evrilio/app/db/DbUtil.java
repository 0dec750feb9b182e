package io.evrilio.app.db;

import com.j256.ormlite.dao.Dao;

/**
 * Runs an operation on the DAO of an entity class of the app's database.
 */
public class DbUtil {
    public interface Operation<T, R> {
        R operate(Dao<T, String> dao) throws Exception;
    }

    public <T, R> R withDao(Class<T> clazz, Operation<T, R> operation) throws Exception {
        Dao<T, String> dao = EvriLioSqliteOpenHelper.getInstance().getDao(clazz);
        return operation.operate(dao);
    }
}
