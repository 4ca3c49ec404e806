/*
 * Maps AddImgTextEntity rows to the ADD_IMG_TEXT_ENTITY table. EntityDao reads and binds each
 * Property's field by its ordinal, and DaoMaster calls createTable and dropTable for the whole
 * schema.
 */
package com.greendao;

import com.wangjing.dbhelper.model.AddImgTextEntity;

import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.internal.DaoConfig;

public class AddImgTextEntityDao extends EntityDao<AddImgTextEntity> {
    public static final String TABLENAME = "ADD_IMG_TEXT_ENTITY";

    /**
     * Ordinals 0 to 4 set the column order in both the table and the cursor; each name must match
     * a field that AddImgTextEntity itself declares.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Cid = new Property(1, Long.class, "cid", false, "CID");
        public final static Property Position = new Property(2, int.class, "position", false, "POSITION");
        public final static Property InputContent = new Property(3, String.class, "inputContent", false, "INPUT_CONTENT");
        public final static Property AtContent = new Property(4, String.class, "atContent", false, "AT_CONTENT");
    }

    public AddImgTextEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession, AddImgTextEntity.class);
    }

    /**
     * Yields "_id" INTEGER PRIMARY KEY AUTOINCREMENT, then CID and POSITION as INTEGER and
     * INPUT_CONTENT and AT_CONTENT as TEXT.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        createTable(db, ifNotExists, TABLENAME, Properties.class);
    }

    public static void dropTable(Database db, boolean ifExists) {
        dropTable(db, ifExists, TABLENAME);
    }
}
