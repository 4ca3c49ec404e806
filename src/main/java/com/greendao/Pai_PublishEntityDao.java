/*
 * Maps Pai_PublishEntity drafts to PAI_PUBLISH_ENTITY. Two other tables hang off it:
 * IMAGE_PATH_ENTITY rows point back to its _id through PAI_PUBLISH, and its own VIDEO column
 * points forward to one PUBLISH_VIDEO_ENTITY _id. Pai_PublishEntity resolves both links lazily
 * through the DaoSession. This class only declares the columns and forwards table creation and
 * removal to EntityDao.
 */
package com.greendao;

import com.wangjing.dbhelper.model.Pai_PublishEntity;

import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.internal.DaoConfig;

public class Pai_PublishEntityDao extends EntityDao<Pai_PublishEntity> {
    public static final String TABLENAME = "PAI_PUBLISH_ENTITY";

    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Uid = new Property(1, int.class, "uid", false, "UID");
        public final static Property Content = new Property(2, String.class, "content", false, "CONTENT");
        public final static Property Longitude = new Property(3, String.class, "longitude", false, "LONGITUDE");
        public final static Property Latitude = new Property(4, String.class, "latitude", false, "LATITUDE");
        public final static Property Address = new Property(5, String.class, "address", false, "ADDRESS");
        public final static Property State = new Property(6, int.class, "state", false, "STATE");
        /**
         * VIDEO is a boxed Long so it can be null. When it is null,
         * Pai_PublishEntity.getPublishVideoEntity skips the lookup.
         */
        public final static Property Video = new Property(7, Long.class, "video", false, "VIDEO");
        /**
         * AT_USER_IDS_ARRAY is a single text column, so any list of user ids is held as one
         * string.
         */
        public final static Property AtUserIdsArray = new Property(8, String.class, "atUserIdsArray", false, "AT_USER_IDS_ARRAY");
        public final static Property FromEdit = new Property(9, boolean.class, "fromEdit", false, "FROM_EDIT");
    }

    public Pai_PublishEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession, Pai_PublishEntity.class);
    }

    public static void createTable(Database db, boolean ifNotExists) {
        createTable(db, ifNotExists, TABLENAME, Properties.class);
    }

    public static void dropTable(Database db, boolean ifExists) {
        dropTable(db, ifExists, TABLENAME);
    }
}
