/*
 * Generic data-access base over an ORMLite Dao for one entity class. A subclass names the entity
 * through getTableCls, and the constructor asks the shared DbHelper instance for the matching Dao,
 * which every other method then uses. Single writes, lookups by the "_id" column or any other
 * column, list batches, and a filter built from five comparison maps all run through that Dao.
 * Database failures inside these methods are printed and swallowed, so callers see either no
 * effect or a null result. Only construction turns a failure into an exception.
 */
package com.belrovio.db.dao;

import com.belrovio.db.helper.DbHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.PreparedQuery;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Callable;

public abstract class BaseDao<T> {
    /**
     * Raw Dao for the entity returned by getTableCls. It is set once in the constructor and then
     * shared by all methods and subclasses.
     */
    protected Dao dao;
    /**
     * Field initialisers run before the constructor body, so this helper is already set when the
     * constructor calls getDao.
     */
    private DbHelper dbHelper = DbHelper.getInstance(DbHelper.APP_CONTEXT);

    public BaseDao() {
        try {
            // getTableCls() runs from the base constructor, before subclass fields are
            // initialised, so it must return a class without reading subclass instance state. If
            // getDao throws, construction fails with that cause.
            dao = dbHelper.getDao(getTableCls());
        } catch (SQLException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Must return the ORMLite-annotated entity class whose Dao this instance wraps, for example
     * User.class.
     */
    protected abstract Class getTableCls();

    /**
     * Inserts one row. A SQLException is printed and the call returns normally, so the caller
     * cannot tell that the insert failed.
     */
    public void add(T t) {
        try {
            dao.create(t);
        } catch (SQLException e) {
            e.printStackTrace();
        }

    }

    /**
     * Deletes every row whose "_id" column equals the argument, which may be zero or more rows. It
     * issues a prepared DELETE rather than deleting by entity.
     */
    public void deleteBy_id(int _id) {
        try {
            DeleteBuilder db = dao.deleteBuilder();
            Where where = db.where();
            where.eq("_id", _id);
            db.setWhere(where);
            dao.delete(db.prepare());
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }


    /**
     * ORMLite matches the row by the entity's id field, so the object must carry the key of an
     * existing row. If no row matches, nothing is reported.
     */
    public void update(T t) {
        try {
            dao.update(t);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Chooses between insert and update by first querying the "_id" column with the given value; t
     * itself is not consulted for that choice. For example, if _id 5 has no row, t is inserted
     * even if t's own key already exists.
     */
    public void addOrUpdateBy_id(T t, int _id) {
        if (getBy_id(_id) == null)
            add(t);
        else {
            update(t);
        }
    }

    /**
     * callBatchTasks runs the whole loop as one batch on the Dao. An exception from any element
     * stops the loop at that element and is printed rather than thrown.
     */
    public void addBatch(final List<T> list) {
        try {
            dao.callBatchTasks(new Callable<Void>() {
                @Override
                public Void call() throws Exception {
                    for (T t : list) {
                        dao.create(t);
                    }
                    return null;
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Deletes each element by its id field, inside one batch call like addBatch.
     */
    public void deleteBatch(final List<T> list) {
        try {
            dao.callBatchTasks(new Callable<Void>() {
                @Override
                public Void call() throws Exception {
                    for (T t : list) {
                        dao.delete(t);
                    }
                    return null;
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Updates each element by its id field, inside one batch call like addBatch.
     */
    public void updateBatch(final List<T> list) {
        try {
            dao.callBatchTasks(new Callable<Void>() {
                @Override
                public Void call() throws Exception {
                    for (T t : list) {
                        dao.update(t);
                    }
                    return null;
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the first row whose "_id" equals idx, or null when none matches or the query fails.
     */
    public T getBy_id(int idx) {
        try {
            QueryBuilder qb = dao.queryBuilder();
            Where where = qb.where();
            where.eq("_id", idx);
            qb.setWhere(where);
            List<T> mList = dao.query(qb.prepare());
            if (mList != null && mList.size() > 0) {
                return mList.get(0);
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Returns every row, or null (not an empty list) when the query fails.
     */
    public List<T> findAll() {
        List<T> result = null;
        try {
            result = dao.queryForAll();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Returns the first match from findByColumnValue, or null if there is none.
     */
    public T getFirstByColumnValue(String column, Object values) {
        List<T> mList = findByColumnValue(column, values);
        if (mList != null && mList.size() > 0) {
            return mList.get(0);
        }
        return null;
    }

    /**
     * Equality filter on any column. It returns null rather than an empty list when nothing
     * matches, so callers must null-check before iterating.
     */
    public List<T> findByColumnValue(String column, Object values) {
        try {
            QueryBuilder qb = dao.queryBuilder();
            Where where = qb.where();
            where.eq(column, values);
            qb.setWhere(where);
            List<T> mList = dao.query(qb.prepare());
            if (mList != null && mList.size() > 0) {
                return mList;
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Builds one WHERE clause that ANDs every entry of all five maps in this order: equal, greater
     * than, less than, greater-or-equal, less-or-equal. Within a map, entries follow its key-set
     * order. For example, eqMap {type=2} with gtMap {time=100} gives type = 2 AND time > 100. A
     * null or empty map adds nothing, and any exception while building or running the query yields
     * null.
     */
    public List<T> findByMap(Map<String, Object> eqMap,
                             Map<String, Object> gtMap,
                             Map<String, Object> ltMap,
                             Map<String, Object> geMap,
                             Map<String, Object> leMap) {
        List<T> list = null;
        try {
            QueryBuilder queryBuilder = dao.queryBuilder();
            Where where = queryBuilder.where();
            // Despite its name, true means a condition is already in the clause, so the next one
            // must be joined with and().
            boolean isFirst = false;

            if (eqMap != null && eqMap.size() > 0) {
                Set<String> eqKey = eqMap.keySet();
                ArrayList<String> eqKeyList = new ArrayList<>();
                eqKeyList.addAll(eqKey);
                for (int i = 0; i < eqKeyList.size(); i++) {
                    // The first eq key opens the clause without and(); every later key is appended
                    // with and().
                    if (i == 0) {
                        where.eq(eqKeyList.get(i), eqMap.get(eqKeyList.get(i)));
                    } else {
                        where.and().eq(eqKeyList.get(i), eqMap.get(eqKeyList.get(i)));
                    }
                }
                isFirst = true;
            }

            if (gtMap != null && gtMap.size() > 0) {
                Set<String> gtKey = gtMap.keySet();
                ArrayList<String> gtKeyList = new ArrayList<>();
                gtKeyList.addAll(gtKey);
                for (int i = 0; i < gtKeyList.size(); i++) {
                    // A condition opens the clause only for the first key of this map and only
                    // when no earlier map added one; every other condition is joined with and().
                    if (i == 0 && !isFirst) { // 没有 eqmap
                        where.gt(gtKeyList.get(i), gtMap.get(gtKeyList.get(i)));
                    } else {
                        where.and().gt(gtKeyList.get(i), gtMap.get(gtKeyList.get(i)));
                    }
                }
                isFirst = true;
            }

            if (ltMap != null && ltMap.size() > 0) {
                Set<String> ltKey = ltMap.keySet();
                ArrayList<String> ltKeyList = new ArrayList<>();
                ltKeyList.addAll(ltKey);
                for (int i = 0; i < ltKeyList.size(); i++) {
                    if (i == 0 && !isFirst) {
                        where.lt(ltKeyList.get(i), ltMap.get(ltKeyList.get(i)));
                    } else {
                        where.and().lt(ltKeyList.get(i), ltMap.get(ltKeyList.get(i)));
                    }
                }
                isFirst = true;
            }

            if (geMap != null && geMap.size() > 0) {
                Set<String> geKey = geMap.keySet();
                ArrayList<String> geKeyList = new ArrayList<>();
                geKeyList.addAll(geKey);
                for (int i = 0; i < geKeyList.size(); i++) {
                    if (i == 0 && !isFirst) {
                        where.ge(geKeyList.get(i), geMap.get(geKeyList.get(i)));
                    } else {
                        where.and().ge(geKeyList.get(i), geMap.get(geKeyList.get(i)));
                    }
                }
                isFirst = true;
            }

            // As the last map, this block does not update the flag, because no condition follows
            // it.
            if (leMap != null && leMap.size() > 0) {
                Set<String> leKey = leMap.keySet();
                ArrayList<String> leyKeyList = new ArrayList<>();
                leyKeyList.addAll(leKey);
                for (int i = 0; i < leyKeyList.size(); i++) {
                    if (i == 0 && !isFirst) {
                        where.le(leyKeyList.get(i), leMap.get(leyKeyList.get(i)));
                    } else {
                        where.and().le(leyKeyList.get(i), leMap.get(leyKeyList.get(i)));
                    }
                }
            }

            PreparedQuery pq = queryBuilder.prepare();
            list = dao.query(pq);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

}
