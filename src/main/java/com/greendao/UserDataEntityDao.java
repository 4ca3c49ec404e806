package com.greendao;

import com.wangjing.dbhelper.model.UserDataEntity;

import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.internal.DaoConfig;

/** Table "USER_DATA_ENTITY": the logged-in user. */
public class UserDataEntityDao extends EntityDao<UserDataEntity> {
    public static final String TABLENAME = "USER_DATA_ENTITY";

    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Uid = new Property(1, int.class, "uid", false, "UID");
        public final static Property Username = new Property(2, String.class, "username", false, "USERNAME");
        public final static Property Faceurl = new Property(3, String.class, "faceurl", false, "FACEURL");
        public final static Property Phone = new Property(4, String.class, "phone", false, "PHONE");
        public final static Property Has_received = new Property(5, int.class, "has_received", false, "HAS_RECEIVED");
        public final static Property Token = new Property(6, String.class, "token", false, "TOKEN");
        public final static Property U_level = new Property(7, int.class, "u_level", false, "U_LEVEL");
        public final static Property U_level_name = new Property(8, String.class, "u_level_name", false, "U_LEVEL_NAME");
        public final static Property U_level_num = new Property(9, int.class, "u_level_num", false, "U_LEVEL_NUM");
        public final static Property Im_password = new Property(10, String.class, "im_password", false, "IM_PASSWORD");
    }

    public UserDataEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession, UserDataEntity.class);
    }

    public static void createTable(Database db, boolean ifNotExists) {
        createTable(db, ifNotExists, TABLENAME, Properties.class);
    }

    public static void dropTable(Database db, boolean ifExists) {
        dropTable(db, ifExists, TABLENAME);
    }
}
