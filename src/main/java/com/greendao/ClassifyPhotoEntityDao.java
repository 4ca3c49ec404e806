/*
 * Maps ClassifyPhotoEntity rows to the CLASSIFY_PHOTO_ENTITY table through EntityDao's reflective
 * reading and binding. DaoMaster creates and drops the table along with the rest of the schema.
 */
package com.greendao;

import com.wangjing.dbhelper.model.ClassifyPhotoEntity;

import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.internal.DaoConfig;

public class ClassifyPhotoEntityDao extends EntityDao<ClassifyPhotoEntity> {
    public static final String TABLENAME = "CLASSIFY_PHOTO_ENTITY";

    /**
     * Width and Height are primitive ints, so a NULL in either column leaves the entity's field at
     * its constructor value, such as 0.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property FieldsInfoId = new Property(1, Long.class, "fieldsInfoId", false, "FIELDS_INFO_ID");
        public final static Property Url = new Property(2, String.class, "url", false, "URL");
        public final static Property Key = new Property(3, String.class, "key", false, "KEY");
        public final static Property Width = new Property(4, int.class, "width", false, "WIDTH");
        public final static Property Height = new Property(5, int.class, "height", false, "HEIGHT");
    }

    public ClassifyPhotoEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession, ClassifyPhotoEntity.class);
    }

    /**
     * Yields "_id" as the autoincrement key, FIELDS_INFO_ID, WIDTH and HEIGHT as INTEGER, and URL
     * and KEY as TEXT.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        createTable(db, ifNotExists, TABLENAME, Properties.class);
    }

    public static void dropTable(Database db, boolean ifExists) {
        dropTable(db, ifExists, TABLENAME);
    }
}
