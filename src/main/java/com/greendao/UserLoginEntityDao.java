/*
 * Maps UserLoginEntity to USER_LOGIN_ENTITY and adds one batch delete. The Properties class lists
 * thirteen columns at ordinals 0 to 12. LOGIN_TIME and LOGOUT_TIME are typed long and IS_WRONG
 * boolean, so none of the three can hold null. Table creation and removal go through the EntityDao
 * helpers, and deleteAll hands its whole list to the inherited deleteInTx in one call.
 */
package com.greendao;

import com.wangjing.dbhelper.model.UserLoginEntity;

import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.internal.DaoConfig;

import java.util.List;

/** Table "USER_LOGIN_ENTITY": the accounts saved on this device. */
public class UserLoginEntityDao extends EntityDao<UserLoginEntity> {
    public static final String TABLENAME = "USER_LOGIN_ENTITY";

    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Uid = new Property(1, int.class, "uid", false, "UID");
        public final static Property UserName = new Property(2, String.class, "userName", false, "USER_NAME");
        public final static Property UserPassword = new Property(3, String.class, "userPassword", false, "USER_PASSWORD");
        /**
         * LOGIN_TYPE is an int, while THIRD_LOGIN_TYPE below is a String. They are separate
         * columns, and nothing here keeps them in step.
         */
        public final static Property LoginType = new Property(4, int.class, "loginType", false, "LOGIN_TYPE");
        public final static Property OpenId = new Property(5, String.class, "openId", false, "OPEN_ID");
        public final static Property UnionId = new Property(6, String.class, "unionId", false, "UNION_ID");
        public final static Property ThirdLoginType = new Property(7, String.class, "thirdLoginType", false, "THIRD_LOGIN_TYPE");
        public final static Property Avatar = new Property(8, String.class, "avatar", false, "AVATAR");
        public final static Property Phone = new Property(9, String.class, "phone", false, "PHONE");
        /**
         * Both times use long.class, so an entity that was never given a time holds 0 rather than
         * null.
         */
        public final static Property LoginTime = new Property(10, long.class, "loginTime", false, "LOGIN_TIME");
        public final static Property LogoutTime = new Property(11, long.class, "logoutTime", false, "LOGOUT_TIME");
        public final static Property IsWrong = new Property(12, boolean.class, "isWrong", false, "IS_WRONG");
    }

    public UserLoginEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession, UserLoginEntity.class);
    }

    public static void createTable(Database db, boolean ifNotExists) {
        createTable(db, ifNotExists, TABLENAME, Properties.class);
    }

    public static void dropTable(Database db, boolean ifExists) {
        dropTable(db, ifExists, TABLENAME);
    }

    /** Deletes the given rows. */
    public void deleteAll(List<UserLoginEntity> entities) {
        // The list goes to deleteInTx in one call rather than one delete per row. Nothing here
        // checks for a null or empty list; either is passed straight through.
        deleteInTx(entities);
    }
}
