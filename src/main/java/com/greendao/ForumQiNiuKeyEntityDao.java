/*
 * Maps ForumQiNiuKeyEntity, one media item of a thread block, to FORUM_QI_NIU_KEY_ENTITY. The
 * Properties class declares nine columns with ordinals 0 to 8 in declaration order. Only _id is a
 * primary key, and ADD_IMG_TEXT_ID is the one other boxed column. The static methods forward table
 * creation and removal to EntityDao.
 */
package com.greendao;

import com.wangjing.dbhelper.model.ForumQiNiuKeyEntity;

import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.internal.DaoConfig;

public class ForumQiNiuKeyEntityDao extends EntityDao<ForumQiNiuKeyEntity> {
    public static final String TABLENAME = "FORUM_QI_NIU_KEY_ENTITY";

    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * ADD_IMG_TEXT_ID is a boxed Long, so a row's parent id can be null, unlike the primitive
         * columns below.
         */
        public final static Property AddImgTextId = new Property(1, Long.class, "addImgTextId", false, "ADD_IMG_TEXT_ID");
        public final static Property Url = new Property(2, String.class, "url", false, "URL");
        /**
         * WIDTH through URL_INDEX use int.class and map to primitive entity fields, which start at
         * 0 on a new entity until they are set.
         */
        public final static Property Width = new Property(3, int.class, "width", false, "WIDTH");
        public final static Property Height = new Property(4, int.class, "height", false, "HEIGHT");
        public final static Property Position = new Property(5, int.class, "position", false, "POSITION");
        public final static Property Type = new Property(6, int.class, "type", false, "TYPE");
        public final static Property UrlIndex = new Property(7, int.class, "urlIndex", false, "URL_INDEX");
        /**
         * DURATION uses long.class, matching the long duration field of ForumQiNiuKeyEntity.
         */
        public final static Property Duration = new Property(8, long.class, "duration", false, "DURATION");
    }

    public ForumQiNiuKeyEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession, ForumQiNiuKeyEntity.class);
    }

    public static void createTable(Database db, boolean ifNotExists) {
        createTable(db, ifNotExists, TABLENAME, Properties.class);
    }

    public static void dropTable(Database db, boolean ifExists) {
        dropTable(db, ifExists, TABLENAME);
    }
}
