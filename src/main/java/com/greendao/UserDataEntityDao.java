package com.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.wangjing.dbhelper.model.UserDataEntity;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "USER_DATA_ENTITY": the logged-in user.
 */
public class UserDataEntityDao extends AbstractDao<UserDataEntity, Long> {

    public static final String TABLENAME = "USER_DATA_ENTITY";

    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Uid = new Property(1, int.class, "uid", false, "UID");
        public final static Property Username = new Property(2, String.class, "username", false, "USERNAME");
        public final static Property Faceurl = new Property(3, String.class, "faceurl", false, "FACEURL");
        public final static Property Phone = new Property(4, String.class, "phone", false, "PHONE");
        public final static Property Has_received = new Property(5, int.class, "has_received", false, "HAS_RECEIVED");
        public final static Property Token = new Property(6, String.class, "token", false, "TOKEN");
    }

    public UserDataEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"USER_DATA_ENTITY\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," +
                "\"UID\" INTEGER NOT NULL ," +
                "\"USERNAME\" TEXT," +
                "\"FACEURL\" TEXT," +
                "\"PHONE\" TEXT," +
                "\"HAS_RECEIVED\" INTEGER NOT NULL ," +
                "\"TOKEN\" TEXT);");
    }

    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"USER_DATA_ENTITY\"");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, UserDataEntity entity) {
        stmt.clearBindings();
        Object[] values = values(entity);
        for (int i = 0; i < values.length; i++) {
            if (values[i] instanceof Long) {
                stmt.bindLong(i + 1, (Long) values[i]);
            } else if (values[i] instanceof String) {
                stmt.bindString(i + 1, (String) values[i]);
            }
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, UserDataEntity entity) {
        stmt.clearBindings();
        Object[] values = values(entity);
        for (int i = 0; i < values.length; i++) {
            if (values[i] instanceof Long) {
                stmt.bindLong(i + 1, (Long) values[i]);
            } else if (values[i] instanceof String) {
                stmt.bindString(i + 1, (String) values[i]);
            }
        }
    }

    private static Object[] values(UserDataEntity entity) {
        return new Object[]{entity.getId(), (long) entity.getUid(), entity.getUsername(), entity.getFaceurl(),
                entity.getPhone(), (long) entity.getHas_received(), entity.getToken()};
    }

    @Override
    protected Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset) ? null : cursor.getLong(offset);
    }

    @Override
    protected UserDataEntity readEntity(Cursor cursor, int offset) {
        return new UserDataEntity(readKey(cursor, offset), cursor.getInt(offset + 1), cursor.getString(offset + 2),
                cursor.getString(offset + 3), cursor.getString(offset + 4), cursor.getInt(offset + 5), cursor.getString(offset + 6));
    }

    @Override
    protected void readEntity(Cursor cursor, UserDataEntity entity, int offset) {
        entity.setId(readKey(cursor, offset));
        entity.setUid(cursor.getInt(offset + 1));
        entity.setUsername(cursor.getString(offset + 2));
        entity.setFaceurl(cursor.getString(offset + 3));
        entity.setPhone(cursor.getString(offset + 4));
        entity.setHas_received(cursor.getInt(offset + 5));
        entity.setToken(cursor.getString(offset + 6));
    }

    @Override
    protected final Long updateKeyAfterInsert(UserDataEntity entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(UserDataEntity entity) {
        return entity != null ? entity.getId() : null;
    }

    @Override
    public boolean hasKey(UserDataEntity entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
