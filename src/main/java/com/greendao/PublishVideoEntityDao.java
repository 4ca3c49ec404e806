/*
 * Maps PublishVideoEntity to PUBLISH_VIDEO_ENTITY. A pai draft reaches a row by its _id:
 * Pai_PublishEntity stores that id in its VIDEO column and loads the row with load(video). The
 * static methods forward the table name, and for creation the Properties class, to EntityDao.
 */
package com.greendao;

import com.wangjing.dbhelper.model.PublishVideoEntity;

import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.internal.DaoConfig;

public class PublishVideoEntityDao extends EntityDao<PublishVideoEntity> {
    public static final String TABLENAME = "PUBLISH_VIDEO_ENTITY";

    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Url = new Property(1, String.class, "url", false, "URL");
        /**
         * TIME_LENGTH uses long.class, so the mapped field is a primitive long rather than a
         * nullable Long.
         */
        public final static Property Time_length = new Property(2, long.class, "time_length", false, "TIME_LENGTH");
    }

    public PublishVideoEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession, PublishVideoEntity.class);
    }

    public static void createTable(Database db, boolean ifNotExists) {
        createTable(db, ifNotExists, TABLENAME, Properties.class);
    }

    public static void dropTable(Database db, boolean ifExists) {
        dropTable(db, ifExists, TABLENAME);
    }
}
