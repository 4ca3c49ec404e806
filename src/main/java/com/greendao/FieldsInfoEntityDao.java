/*
 * Maps FieldsInfoEntity objects to the FIELDS_INFO_ENTITY table. The nested Properties class lists
 * each column with its ordinal, Java type, field name, primary-key flag and column name. The two
 * static methods pass the table name to the shared EntityDao helpers, and table creation also
 * passes the Properties class.
 */
package com.greendao;

import com.wangjing.dbhelper.model.FieldsInfoEntity;

import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.internal.DaoConfig;

public class FieldsInfoEntityDao extends EntityDao<FieldsInfoEntity> {
    public static final String TABLENAME = "FIELDS_INFO_ENTITY";

    public static class Properties {
        /**
         * _id is the only primary key in this table, and its Long type allows a null id.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * CID is a Long column here, while the forum draft table keeps its cid as a String.
         */
        public final static Property Cid = new Property(1, Long.class, "cid", false, "CID");
        public final static Property Field_id = new Property(2, String.class, "field_id", false, "FIELD_ID");
        public final static Property Type = new Property(3, String.class, "type", false, "TYPE");
        public final static Property Value = new Property(4, String.class, "value", false, "VALUE");
    }

    public FieldsInfoEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession, FieldsInfoEntity.class);
    }

    public static void createTable(Database db, boolean ifNotExists) {
        createTable(db, ifNotExists, TABLENAME, Properties.class);
    }

    public static void dropTable(Database db, boolean ifExists) {
        dropTable(db, ifExists, TABLENAME);
    }
}
