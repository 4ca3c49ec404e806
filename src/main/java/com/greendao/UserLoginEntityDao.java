package com.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.wangjing.dbhelper.model.UserLoginEntity;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

import java.util.List;

/**
 * DAO for table "USER_LOGIN_ENTITY": the accounts saved on this device.
 */
public class UserLoginEntityDao extends AbstractDao<UserLoginEntity, Long> {

    public static final String TABLENAME = "USER_LOGIN_ENTITY";

    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Uid = new Property(1, int.class, "uid", false, "UID");
        public final static Property UserName = new Property(2, String.class, "userName", false, "USER_NAME");
        public final static Property UserPassword = new Property(3, String.class, "userPassword", false, "USER_PASSWORD");
        public final static Property LoginType = new Property(4, int.class, "loginType", false, "LOGIN_TYPE");
        public final static Property OpenId = new Property(5, String.class, "openId", false, "OPEN_ID");
        public final static Property UnionId = new Property(6, String.class, "unionId", false, "UNION_ID");
        public final static Property ThirdLoginType = new Property(7, String.class, "thirdLoginType", false, "THIRD_LOGIN_TYPE");
        public final static Property Avatar = new Property(8, String.class, "avatar", false, "AVATAR");
        public final static Property Phone = new Property(9, String.class, "phone", false, "PHONE");
        public final static Property LoginTime = new Property(10, long.class, "loginTime", false, "LOGIN_TIME");
        public final static Property LogoutTime = new Property(11, long.class, "logoutTime", false, "LOGOUT_TIME");
        public final static Property IsWrong = new Property(12, boolean.class, "isWrong", false, "IS_WRONG");
    }

    public UserLoginEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"USER_LOGIN_ENTITY\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," +
                "\"UID\" INTEGER NOT NULL ," +
                "\"USER_NAME\" TEXT," +
                "\"USER_PASSWORD\" TEXT," +
                "\"LOGIN_TYPE\" INTEGER NOT NULL ," +
                "\"OPEN_ID\" TEXT," +
                "\"UNION_ID\" TEXT," +
                "\"THIRD_LOGIN_TYPE\" TEXT," +
                "\"AVATAR\" TEXT," +
                "\"PHONE\" TEXT," +
                "\"LOGIN_TIME\" INTEGER NOT NULL ," +
                "\"LOGOUT_TIME\" INTEGER NOT NULL ," +
                "\"IS_WRONG\" INTEGER NOT NULL );");
    }

    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"USER_LOGIN_ENTITY\"");
    }

    /** Deletes the given rows. */
    public void deleteAll(List<UserLoginEntity> entities) {
        deleteInTx(entities);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, UserLoginEntity entity) {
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
    protected final void bindValues(SQLiteStatement stmt, UserLoginEntity entity) {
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

    private static Object[] values(UserLoginEntity entity) {
        return new Object[]{entity.getId(), (long) entity.getUid(), entity.getUserName(), entity.getUserPassword(),
                (long) entity.getLoginType(), entity.getOpenId(), entity.getUnionId(), entity.getThirdLoginType(),
                entity.getAvatar(), entity.getPhone(), entity.getLoginTime(), entity.getLogoutTime(), entity.getIsWrong() ? 1L : 0L};
    }

    @Override
    protected Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset) ? null : cursor.getLong(offset);
    }

    @Override
    protected UserLoginEntity readEntity(Cursor cursor, int offset) {
        return new UserLoginEntity(readKey(cursor, offset), cursor.getInt(offset + 1), cursor.getString(offset + 2),
                cursor.getString(offset + 3), cursor.getInt(offset + 4), cursor.getString(offset + 5), cursor.getString(offset + 6),
                cursor.getString(offset + 7), cursor.getString(offset + 8), cursor.getString(offset + 9), cursor.getLong(offset + 10),
                cursor.getLong(offset + 11), cursor.getShort(offset + 12) != 0);
    }

    @Override
    protected void readEntity(Cursor cursor, UserLoginEntity entity, int offset) {
        UserLoginEntity read = readEntity(cursor, offset);
        entity.setId(read.getId());
        entity.setUid(read.getUid());
        entity.setUserName(read.getUserName());
        entity.setUserPassword(read.getDecodeUserPassword());
        entity.setLoginType(read.getLoginType());
        entity.setOpenId(read.getOpenId());
        entity.setUnionId(read.getUnionId());
        entity.setThirdLoginType(read.getThirdLoginType());
        entity.setAvatar(read.getAvatar());
        entity.setPhone(read.getPhone());
        entity.setLoginTime(read.getLoginTime());
        entity.setLogoutTime(read.getLogoutTime());
        entity.setIsWrong(read.getIsWrong());
    }

    @Override
    protected final Long updateKeyAfterInsert(UserLoginEntity entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(UserLoginEntity entity) {
        return entity != null ? entity.getId() : null;
    }

    @Override
    public boolean hasKey(UserLoginEntity entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
