/*
 * Maps ClassifyHiddenDataEntity rows to the CLASSIFY_HIDDEN_DATA_ENTITY table through EntityDao's
 * reflective reading and binding. DaoMaster creates and drops the table together with the others.
 */
package com.greendao;

import com.wangjing.dbhelper.model.ClassifyHiddenDataEntity;

import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.internal.DaoConfig;

public class ClassifyHiddenDataEntityDao extends EntityDao<ClassifyHiddenDataEntity> {
    public static final String TABLENAME = "CLASSIFY_HIDDEN_DATA_ENTITY";

    /**
     * Ordinals 0 to 3 fix the column order; field_id must match the entity's field name exactly,
     * underscore included.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Cid = new Property(1, Long.class, "cid", false, "CID");
        public final static Property Field_id = new Property(2, String.class, "field_id", false, "FIELD_ID");
        public final static Property Value = new Property(3, String.class, "value", false, "VALUE");
    }

    public ClassifyHiddenDataEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession, ClassifyHiddenDataEntity.class);
    }

    /**
     * Yields "_id" as the autoincrement key, CID as INTEGER, and FIELD_ID and VALUE as TEXT.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        createTable(db, ifNotExists, TABLENAME, Properties.class);
    }

    public static void dropTable(Database db, boolean ifExists) {
        dropTable(db, ifExists, TABLENAME);
    }
}
