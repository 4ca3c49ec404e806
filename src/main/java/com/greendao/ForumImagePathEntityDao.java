/*
 * Maps ForumImagePathEntity to FORUM_IMAGE_PATH_ENTITY, one row per draft image. FORUM_PUBLISH_ID
 * holds the _id of the owning Forum_PublishEntity row. Forum_PublishEntity.getImagePathList
 * filters on that column through Properties.ForumPublishId. createTable and dropTable only forward
 * the table name, and for creation the Properties class, to EntityDao.
 */
package com.greendao;

import com.wangjing.dbhelper.model.ForumImagePathEntity;

import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.internal.DaoConfig;

public class ForumImagePathEntityDao extends EntityDao<ForumImagePathEntity> {
    public static final String TABLENAME = "FORUM_IMAGE_PATH_ENTITY";

    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * Renaming this Property or its column breaks the lazy image query in Forum_PublishEntity.
         */
        public final static Property ForumPublishId = new Property(1, Long.class, "forumPublishId", false, "FORUM_PUBLISH_ID");
        public final static Property LocalImagePath = new Property(2, String.class, "localImagePath", false, "LOCAL_IMAGE_PATH");
        public final static Property Aid = new Property(3, String.class, "aid", false, "AID");
    }

    public ForumImagePathEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession, ForumImagePathEntity.class);
    }

    public static void createTable(Database db, boolean ifNotExists) {
        createTable(db, ifNotExists, TABLENAME, Properties.class);
    }

    public static void dropTable(Database db, boolean ifExists) {
        dropTable(db, ifExists, TABLENAME);
    }
}
