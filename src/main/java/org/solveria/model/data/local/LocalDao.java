/*
 * Implements greenDAO's per-row hooks once, by reflection, for every local table. The constructor
 * resolves one Field per config property, searching up the entity's superclasses. readEntity fills
 * those fields from cursor columns, bindValues writes them into statements, and the key methods
 * use the field at pkOrdinal. createTable builds the schema from the same Properties, so one list
 * drives both the table layout and the mapping.
 */
package org.solveria.model.data.local;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import java.lang.reflect.Field;
import java.util.Date;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.DaoException;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * What every table's DAO shares. The columns are the DAO's static Properties, in ordinal order, and
 * each property's name is the entity field that holds its value (String, Double, Long, Boolean or
 * Date, the last two stored as integers).
 */
public abstract class LocalDao<T, K> extends AbstractDao<T, K> {

    private final Class<T> entityClass;
    private final Field[] fields;

    LocalDao(DaoConfig config, DaoSession daoSession, Class<T> entityClass) {
        super(config, daoSession);
        this.entityClass = entityClass;
        // fields[i] serves property i: it reads column offset + i and binds parameter i + 1.
        fields = new Field[config.properties.length];
        for (int i = 0; i < fields.length; i++)
            fields[i] = field(entityClass, config.properties[i].name);
    }

    private static Field field(Class<?> type, String name) {
        // Walking up the superclasses finds inherited fields such as NameEntity's ownerId.
        for (Class<?> c = type; c != null; c = c.getSuperclass()) {
            try {
                Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                return f;
            } catch (NoSuchFieldException e) {
                // look in the superclass
            }
        }
        throw new DaoException("No field " + name + " in " + type);
    }

    /**
     * Creates the table of the given DAO class from its TABLENAME and Properties.
     */
    static void createTable(SQLiteDatabase db, Class<? extends AbstractDao<?, ?>> daoClass) {
        DaoConfig config = new DaoConfig(db, daoClass);
        // For FormDao this yields CREATE TABLE IF NOT EXISTS "FORM" ("CODE" TEXT, "OBJECT_ID" TEXT
        // PRIMARY KEY, "CREATED_AT" INTEGER, "UPDATED_AT" INTEGER);
        StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS \"" + config.tablename + "\" (");
        for (Property p : config.properties) {
            // The comma is left out only for ordinal 0. Long, Boolean and Date all become INTEGER,
            // so a Long key becomes INTEGER PRIMARY KEY.
            sql.append(p.ordinal == 0 ? "" : ", ").append('"').append(p.columnName).append("\" ")
                    .append(p.type == String.class ? "TEXT" : p.type == Double.class ? "REAL" : "INTEGER")
                    .append(p.primaryKey ? " PRIMARY KEY" : "");
        }
        db.execSQL(sql.append(");").toString());
    }

    private static Object value(Cursor cursor, int index, Class<?> type) {
        // A NULL column gives null for every type, so entity fields must be boxed; setting null on
        // a primitive field would throw.
        if (cursor.isNull(index))
            return null;
        if (type == String.class)
            return cursor.getString(index);
        if (type == Double.class)
            return cursor.getDouble(index);
        // Any nonzero value reads as true, matching the 1 or 0 that bindValues writes. Dates
        // round-trip as epoch milliseconds through getTime.
        if (type == Boolean.class)
            return cursor.getShort(index) != 0;
        if (type == Date.class)
            return new Date(cursor.getLong(index));
        return cursor.getLong(index);
    }

    @Override
    protected T readEntity(Cursor cursor, int offset) {
        try {
            // Needs a no-argument constructor the reflection can call; each entity class shown has
            // a public one.
            T entity = entityClass.newInstance();
            readEntity(cursor, entity, offset);
            return entity;
        } catch (ReflectiveOperationException e) {
            throw new DaoException(e);
        }
    }

    @Override
    protected void readEntity(Cursor cursor, T entity, int offset) {
        try {
            for (int i = 0; i < fields.length; i++)
                fields[i].set(entity, value(cursor, offset + i, fields[i].getType()));
        } catch (IllegalAccessException e) {
            throw new DaoException(e);
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    protected K readKey(Cursor cursor, int offset) {
        // For MedicineDao pkOrdinal is 0, so this reads the code. For MedicineSymptomDao it reads
        // the Long _id.
        return (K) value(cursor, offset + pkOrdinal, fields[pkOrdinal].getType());
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, T entity) {
        // Clearing first leaves null or unmatched fields unbound, which SQLite binds as NULL, so
        // no value from the statement's previous row carries over.
        stmt.clearBindings();
        try {
            for (int i = 0; i < fields.length; i++) {
                Object v = fields[i].get(entity);
                if (v instanceof String)
                    stmt.bindString(i + 1, (String) v);
                else if (v instanceof Double)
                    stmt.bindDouble(i + 1, (Double) v);
                else if (v instanceof Boolean)
                    stmt.bindLong(i + 1, (Boolean) v ? 1 : 0);
                else if (v instanceof Date)
                    stmt.bindLong(i + 1, ((Date) v).getTime());
                else if (v instanceof Long)
                    stmt.bindLong(i + 1, (Long) v);
            }
        } catch (IllegalAccessException e) {
            throw new DaoException(e);
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    protected K updateKeyAfterInsert(T entity, long rowId) {
        try {
            // Only a Long key takes the row id: a MedicineSymptom inserted with a null id into row
            // 7 gets id 7. String keys keep the value the caller set.
            if (fields[pkOrdinal].getType() == Long.class)
                fields[pkOrdinal].set(entity, rowId);
        } catch (IllegalAccessException e) {
            throw new DaoException(e);
        }
        return getKey(entity);
    }

    @SuppressWarnings("unchecked")
    @Override
    protected K getKey(T entity) {
        try {
            return entity == null ? null : (K) fields[pkOrdinal].get(entity);
        } catch (IllegalAccessException e) {
            throw new DaoException(e);
        }
    }

    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }
}
