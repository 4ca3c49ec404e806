/*
 * Maps Forum_PublishEntity, a forum draft, to FORUM_PUBLISH_ENTITY. Its _id is the key that
 * ForumImagePathEntity rows store in FORUM_PUBLISH_ID. Forum_PublishEntity.getImagePathList
 * queries that table by this key. Like the other DAOs here, the class only declares its columns
 * and forwards table creation and removal to EntityDao.
 */
package com.greendao;

import com.wangjing.dbhelper.model.Forum_PublishEntity;

import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.internal.DaoConfig;

public class Forum_PublishEntityDao extends EntityDao<Forum_PublishEntity> {
    public static final String TABLENAME = "FORUM_PUBLISH_ENTITY";

    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * CID is a String column here, while the classified-info tables keep cid as a Long.
         */
        public final static Property Cid = new Property(1, String.class, "cid", false, "CID");
        public final static Property Fid = new Property(2, int.class, "fid", false, "FID");
        public final static Property ForumTitle = new Property(3, String.class, "forumTitle", false, "FORUM_TITLE");
        public final static Property ForumContent = new Property(4, String.class, "forumContent", false, "FORUM_CONTENT");
        public final static Property Typeid = new Property(5, int.class, "typeid", false, "TYPEID");
        public final static Property Sortid = new Property(6, int.class, "sortid", false, "SORTID");
        /**
         * STATE maps to a primitive int field, which starts at 0 on a new entity.
         */
        public final static Property State = new Property(7, int.class, "state", false, "STATE");
    }

    public Forum_PublishEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession, Forum_PublishEntity.class);
    }

    public static void createTable(Database db, boolean ifNotExists) {
        createTable(db, ifNotExists, TABLENAME, Properties.class);
    }

    public static void dropTable(Database db, boolean ifExists) {
        dropTable(db, ifExists, TABLENAME);
    }
}
