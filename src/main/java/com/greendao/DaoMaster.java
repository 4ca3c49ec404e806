/*
 * Ties the twelve entity DAOs into one SQLite schema at version 1. createAllTables and
 * dropAllTables call each DAO's static table method, and the constructor registers each DAO class
 * so its config lands in daoConfigMap. newSession then hands that map to a DaoSession. The
 * OpenHelper classes decide what happens to the file on open: OpenHelper creates the tables once,
 * and DevOpenHelper wipes and recreates them when the version changes.
 */
package com.greendao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

/**
 * Master of the app's database: creates its tables and hands out sessions holding every DAO.
 */
public class DaoMaster extends AbstractDaoMaster {
    /**
     * Passed to the open helper; raising it makes Android call onUpgrade on an existing database,
     * which in DevOpenHelper drops every table.
     */
    public static final int SCHEMA_VERSION = 1;

    /** Creates underlying database table using DAOs. */
    public static void createAllTables(Database db, boolean ifNotExists) {
        // A new DAO needs a line here, in dropAllTables, in the constructor and in DaoSession;
        // otherwise its table is never created or its config is missing when a session is built.
        UserLoginEntityDao.createTable(db, ifNotExists);
        UserDataEntityDao.createTable(db, ifNotExists);
        Forum_PublishEntityDao.createTable(db, ifNotExists);
        ForumImagePathEntityDao.createTable(db, ifNotExists);
        AddImgTextEntityDao.createTable(db, ifNotExists);
        ForumQiNiuKeyEntityDao.createTable(db, ifNotExists);
        FieldsInfoEntityDao.createTable(db, ifNotExists);
        ClassifyPhotoEntityDao.createTable(db, ifNotExists);
        ClassifyHiddenDataEntityDao.createTable(db, ifNotExists);
        Pai_PublishEntityDao.createTable(db, ifNotExists);
        ImagePathEntityDao.createTable(db, ifNotExists);
        PublishVideoEntityDao.createTable(db, ifNotExists);
    }

    /** Drops underlying database table using DAOs. */
    public static void dropAllTables(Database db, boolean ifExists) {
        UserLoginEntityDao.dropTable(db, ifExists);
        UserDataEntityDao.dropTable(db, ifExists);
        Forum_PublishEntityDao.dropTable(db, ifExists);
        ForumImagePathEntityDao.dropTable(db, ifExists);
        AddImgTextEntityDao.dropTable(db, ifExists);
        ForumQiNiuKeyEntityDao.dropTable(db, ifExists);
        FieldsInfoEntityDao.dropTable(db, ifExists);
        ClassifyPhotoEntityDao.dropTable(db, ifExists);
        ClassifyHiddenDataEntityDao.dropTable(db, ifExists);
        Pai_PublishEntityDao.dropTable(db, ifExists);
        ImagePathEntityDao.dropTable(db, ifExists);
        PublishVideoEntityDao.dropTable(db, ifExists);
    }

    public DaoMaster(SQLiteDatabase db) {
        this(new StandardDatabase(db));
    }

    /**
     * Each registration puts its DAO's config into daoConfigMap, and DaoSession looks every config
     * up there, so a DAO left unregistered makes session creation fail.
     */
    public DaoMaster(Database db) {
        super(db, SCHEMA_VERSION);
        registerDaoClass(UserLoginEntityDao.class);
        registerDaoClass(UserDataEntityDao.class);
        registerDaoClass(Forum_PublishEntityDao.class);
        registerDaoClass(ForumImagePathEntityDao.class);
        registerDaoClass(AddImgTextEntityDao.class);
        registerDaoClass(ForumQiNiuKeyEntityDao.class);
        registerDaoClass(FieldsInfoEntityDao.class);
        registerDaoClass(ClassifyPhotoEntityDao.class);
        registerDaoClass(ClassifyHiddenDataEntityDao.class);
        registerDaoClass(Pai_PublishEntityDao.class);
        registerDaoClass(ImagePathEntityDao.class);
        registerDaoClass(PublishVideoEntityDao.class);
    }

    /**
     * Uses session scope, so within one session loading the same key twice gives back the same
     * entity object.
     */
    public DaoSession newSession() {
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }

    /** Creates the tables on first open. */
    public static abstract class OpenHelper extends DatabaseOpenHelper {
        public OpenHelper(Context context, String name) {
            super(context, name, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(Database db) {
            // ifNotExists is false because onCreate runs only for a new database file, where no
            // table exists yet.
            createAllTables(db, false);
        }
    }

    /** Drops all tables and creates them anew on a schema upgrade. */
    public static class DevOpenHelper extends OpenHelper {
        public DevOpenHelper(Context context, String name) {
            super(context, name);
        }

        @Override
        public void onUpgrade(Database db, int oldVersion, int newVersion) {
            // Every stored row is lost: the tables come back empty, and nothing is carried over
            // from oldVersion.
            dropAllTables(db, true);
            onCreate(db);
        }
    }
}
