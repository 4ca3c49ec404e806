/*
 * Implements greenDAO's abstract entity mapping once for every app DAO, by reflection. The
 * constructor resolves one entity field per Property, indexed by ordinal, along with the
 * no-argument constructor and an optional daoSession field. readEntity and bindValues walk that
 * field array to move values between cursor columns or statement parameters and the entity, and
 * the key methods read and write field 0. The static createTable and dropTable build SQL from a
 * Properties class and a table name.
 */
package com.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.DaoException;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.database.StandardDatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * Base of the app's DAOs: each column of its DAO's Properties is read into and bound from the entity's field of the
 * property's name; the key is the Long "id" (ordinal 0). An entity with a "daoSession" field gets the session on load,
 * for its lists.
 */
public abstract class EntityDao<T> extends AbstractDao<T, Long> {
    /**
     * The field at index i holds the value of the column with ordinal i; index 0 is the Long key.
     */
    private final Field[] fields;
    private final Field sessionField;
    private final Constructor<T> constructor;

    protected EntityDao(DaoConfig config, DaoSession daoSession, Class<T> type) {
        super(config, daoSession);
        // The array is sized by the property count and filled by ordinal, so ordinals must run
        // from 0 to count minus 1 with no gaps or repeats; a larger ordinal throws
        // ArrayIndexOutOfBoundsException. getDeclaredField finds only fields the entity class
        // itself declares, and a missing one fails DAO construction with a DaoException.
        fields = new Field[config.properties.length];
        try {
            for (Property property : config.properties) {
                fields[property.ordinal] = type.getDeclaredField(property.name);
                fields[property.ordinal].setAccessible(true);
            }
            constructor = type.getDeclaredConstructor();
        } catch (ReflectiveOperationException e) {
            throw new DaoException(e);
        }
        // A missing daoSession field is not an error: sessionField stays null and attachEntity
        // skips it.
        Field session = null;
        try {
            session = type.getDeclaredField("daoSession");
            session.setAccessible(true);
        } catch (NoSuchFieldException e) {
            // an entity without lists
        }
        sessionField = session;
    }

    /**
     * For AddImgTextEntityDao with ifNotExists true, this builds CREATE TABLE IF NOT EXISTS
     * "ADD_IMG_TEXT_ENTITY" ("_id" INTEGER PRIMARY KEY AUTOINCREMENT,"CID" INTEGER,"POSITION"
     * INTEGER,"INPUT_CONTENT" TEXT,"AT_CONTENT" TEXT);
     */
    protected static void createTable(Database db, boolean ifNotExists, String table, Class<?> properties) {
        StringBuilder sql = new StringBuilder("CREATE TABLE ").append(ifNotExists ? "IF NOT EXISTS " : "")
                .append('"').append(table).append("\" (");
        List<Property> columns = properties(properties);
        for (Property property : columns) {
            // The comma goes before every column except ordinal 0, which works because the list is
            // sorted and ordinal 0 comes first.
            sql.append(property.ordinal == 0 ? "" : ",").append('"').append(property.columnName).append("\" ");
            // Only String maps to TEXT and only Double or double maps to REAL; every other type,
            // Boolean included, becomes INTEGER, which matches how bindValues stores values. No
            // NOT NULL is added, so any column can hold null.
            if (property.type == String.class) {
                sql.append("TEXT");
            } else {
                sql.append(property.type == Double.class || property.type == double.class ? "REAL" : "INTEGER");
            }
            sql.append(property.primaryKey ? " PRIMARY KEY AUTOINCREMENT" : "");
        }
        db.execSQL(sql.append(");").toString());
    }

    protected static void dropTable(Database db, boolean ifExists, String table) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"" + table + "\"");
    }

    /**
     * getDeclaredFields returns fields in no fixed order, so the Property constants are sorted by
     * ordinal; they are static, which is why get takes null.
     */
    private static List<Property> properties(Class<?> properties) {
        List<Property> list = new ArrayList<>();
        try {
            for (Field field : properties.getDeclaredFields()) {
                if (field.getType() == Property.class) {
                    list.add((Property) field.get(null));
                }
            }
        } catch (IllegalAccessException e) {
            throw new DaoException(e);
        }
        list.sort(Comparator.comparingInt(property -> property.ordinal));
        return list;
    }

    @Override
    protected T readEntity(Cursor cursor, int offset) {
        try {
            T entity = constructor.newInstance();
            readEntity(cursor, entity, offset);
            return entity;
        } catch (ReflectiveOperationException e) {
            throw new DaoException(e);
        }
    }

    @Override
    protected void readEntity(Cursor cursor, T entity, int offset) {
        try {
            for (int i = 0; i < fields.length; i++) {
                // The column is offset plus ordinal, so the query must select its columns in
                // ordinal order starting at offset.
                int column = offset + i;
                Class<?> type = fields[i].getType();
                Object value;
                if (cursor.isNull(column)) {
                    value = null;
                } else if (type == Long.class || type == long.class) {
                    value = cursor.getLong(column);
                } else if (type == Integer.class || type == int.class) {
                    value = cursor.getInt(column);
                } else if (type == Boolean.class || type == boolean.class) {
                    // bindValues stores booleans as 1 or 0, and any nonzero value reads back as
                    // true.
                    value = cursor.getShort(column) != 0;
                } else if (type == Double.class || type == double.class) {
                    value = cursor.getDouble(column);
                } else {
                    value = cursor.getString(column);
                }
                // A NULL column leaves a primitive field at its constructor value, for example 0
                // for an int, instead of trying to set null into it.
                if (value != null || !type.isPrimitive()) {
                    fields[i].set(entity, value);
                }
            }
        } catch (IllegalAccessException e) {
            throw new DaoException(e);
        }
    }

    @Override
    protected Long readKey(Cursor cursor, int offset) {
        // The key is the column with ordinal 0, which sits at offset itself.
        return cursor.isNull(offset) ? null : cursor.getLong(offset);
    }

    @Override
    protected void bindValues(DatabaseStatement stmt, T entity) {
        // Clearing first makes every null field bind as SQL NULL rather than keep a value from an
        // earlier row; for a null id, SQLite then assigns a new row id on insert.
        stmt.clearBindings();
        try {
            for (int i = 0; i < fields.length; i++) {
                Object value = fields[i].get(entity);
                if (value instanceof Boolean) {
                    // Statement parameters count from 1, hence i + 1. Double is tested before
                    // Number, because the Number branch would store it as a long.
                    stmt.bindLong(i + 1, (Boolean) value ? 1 : 0);
                } else if (value instanceof Double) {
                    stmt.bindDouble(i + 1, (Double) value);
                } else if (value instanceof Number) {
                    stmt.bindLong(i + 1, ((Number) value).longValue());
                } else if (value != null) {
                    stmt.bindString(i + 1, value.toString());
                }
            }
        } catch (IllegalAccessException e) {
            throw new DaoException(e);
        }
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, T entity) {
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    protected Long updateKeyAfterInsert(T entity, long rowId) {
        try {
            // Writes the new row id into the entity's key field, so an entity inserted without an
            // id has one afterwards.
            fields[0].set(entity, rowId);
        } catch (IllegalAccessException e) {
            throw new DaoException(e);
        }
        return rowId;
    }

    @Override
    protected Long getKey(T entity) {
        try {
            return entity == null ? null : (Long) fields[0].get(entity);
        } catch (IllegalAccessException e) {
            throw new DaoException(e);
        }
    }

    @Override
    protected boolean hasKey(T entity) {
        // An entity whose id is null counts as not yet stored.
        return getKey(entity) != null;
    }

    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }

    @Override
    protected void attachEntity(T entity) {
        super.attachEntity(entity);
        // Only entities that declare daoSession receive it, and it is set again each time one is
        // attached.
        if (sessionField != null) {
            try {
                sessionField.set(entity, getSession());
            } catch (IllegalAccessException e) {
                throw new DaoException(e);
            }
        }
    }
}
