/*
 * Maps ImagePathEntity, one image of a pai draft, to IMAGE_PATH_ENTITY. PAI_PUBLISH holds the _id
 * of the owning Pai_PublishEntity row. Pai_PublishEntity.getImagePath filters on this column. The
 * static methods forward the table name, and for creation the Properties class, to EntityDao.
 */
package com.greendao;

import com.wangjing.dbhelper.model.ImagePathEntity;

import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.internal.DaoConfig;

public class ImagePathEntityDao extends EntityDao<ImagePathEntity> {
    public static final String TABLENAME = "IMAGE_PATH_ENTITY";

    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property PaiPublish = new Property(1, Long.class, "paiPublish", false, "PAI_PUBLISH");
        /**
         * PATH is the only payload column, so nothing in the row records whether the value is a
         * local path or a URL.
         */
        public final static Property Path = new Property(2, String.class, "path", false, "PATH");
    }

    public ImagePathEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession, ImagePathEntity.class);
    }

    public static void createTable(Database db, boolean ifNotExists) {
        createTable(db, ifNotExists, TABLENAME, Properties.class);
    }

    public static void dropTable(Database db, boolean ifExists) {
        dropTable(db, ifExists, TABLENAME);
    }
}
