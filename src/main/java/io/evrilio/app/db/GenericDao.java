package io.evrilio.app.db;

import android.content.Context;

import com.j256.ormlite.dao.Dao;

/**
 * Saves and reads one entity class by its local id.
 */
public class GenericDao<T> {
    private final Class<T> clazz;
    private final DbUtil dbUtil = new DbUtil();

    public GenericDao(Class<T> clazz, Context context) {
        this.clazz = clazz;
    }

    /**
     * Inserts the entity, or updates its row when its id is already stored; gives the entity back
     * with its id set.
     */
    public T createOrUpdate(final T entity) throws Exception {
        return dbUtil.withDao(clazz, new DbUtil.Operation<T, T>() {
            @Override
            public T operate(Dao<T, String> dao) throws Exception {
                dao.createOrUpdate(entity);
                return entity;
            }
        });
    }

    public T getById(final String id) throws Exception {
        return dbUtil.withDao(clazz, new DbUtil.Operation<T, T>() {
            @Override
            public T operate(Dao<T, String> dao) throws Exception {
                return dao.queryForId(id);
            }
        });
    }

    public int update(final T entity) throws Exception {
        return dbUtil.withDao(clazz, new DbUtil.Operation<T, Integer>() {
            @Override
            public Integer operate(Dao<T, String> dao) throws Exception {
                return dao.update(entity);
            }
        });
    }
}
