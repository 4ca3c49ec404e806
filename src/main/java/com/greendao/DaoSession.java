/*
 * Builds each of the twelve DAOs for one identity scope type from the master's configs and
 * registers each under its entity class. The session's generic entity calls then reach the right
 * DAO, and the typed getters reach each DAO directly. Each DAO is given this session, which
 * EntityDao writes into entities that declare a daoSession field. Sessions come from
 * DaoMaster.newSession, and one instance serves all its DAOs for its whole life.
 */
package com.greendao;

import com.wangjing.dbhelper.model.AddImgTextEntity;
import com.wangjing.dbhelper.model.ClassifyHiddenDataEntity;
import com.wangjing.dbhelper.model.ClassifyPhotoEntity;
import com.wangjing.dbhelper.model.FieldsInfoEntity;
import com.wangjing.dbhelper.model.ForumImagePathEntity;
import com.wangjing.dbhelper.model.ForumQiNiuKeyEntity;
import com.wangjing.dbhelper.model.Forum_PublishEntity;
import com.wangjing.dbhelper.model.ImagePathEntity;
import com.wangjing.dbhelper.model.Pai_PublishEntity;
import com.wangjing.dbhelper.model.PublishVideoEntity;
import com.wangjing.dbhelper.model.UserDataEntity;
import com.wangjing.dbhelper.model.UserLoginEntity;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

import java.util.Map;

/**
 * One session on the app's database, holding every DAO.
 */
public class DaoSession extends AbstractDaoSession {
    /**
     * One DAO per entity, each built once in the constructor and shared by every caller of its
     * getter.
     */
    private final UserLoginEntityDao userLoginEntityDao;
    private final UserDataEntityDao userDataEntityDao;
    private final Forum_PublishEntityDao forum_PublishEntityDao;
    private final ForumImagePathEntityDao forumImagePathEntityDao;
    private final AddImgTextEntityDao addImgTextEntityDao;
    private final ForumQiNiuKeyEntityDao forumQiNiuKeyEntityDao;
    private final FieldsInfoEntityDao fieldsInfoEntityDao;
    private final ClassifyPhotoEntityDao classifyPhotoEntityDao;
    private final ClassifyHiddenDataEntityDao classifyHiddenDataEntityDao;
    private final Pai_PublishEntityDao pai_PublishEntityDao;
    private final ImagePathEntityDao imagePathEntityDao;
    private final PublishVideoEntityDao publishVideoEntityDao;

    /**
     * daoConfigMap is the map DaoMaster filled by registering each DAO class; a class missing from
     * it makes get return null, and the clone call then throws.
     */
    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig> daoConfigMap) {
        super(db);
        // Cloned so that the identity scope set next belongs to this session alone, and the
        // master's config stays free for later sessions.
        DaoConfig userLoginEntityDaoConfig = daoConfigMap.get(UserLoginEntityDao.class).clone();
        userLoginEntityDaoConfig.initIdentityScope(type);
        DaoConfig userDataEntityDaoConfig = daoConfigMap.get(UserDataEntityDao.class).clone();
        userDataEntityDaoConfig.initIdentityScope(type);
        // The DAOs are built only after their configs are scoped, and each is handed this session.
        userLoginEntityDao = new UserLoginEntityDao(userLoginEntityDaoConfig, this);
        userDataEntityDao = new UserDataEntityDao(userDataEntityDaoConfig, this);
        // Registration keys each DAO by its entity class, so session calls that take an entity or
        // an entity class find the matching DAO.
        registerDao(UserLoginEntity.class, userLoginEntityDao);
        registerDao(UserDataEntity.class, userDataEntityDao);
        // From here on, the config helper does the same clone-and-scope steps in a single call.
        forum_PublishEntityDao = new Forum_PublishEntityDao(config(daoConfigMap, Forum_PublishEntityDao.class, type), this);
        registerDao(Forum_PublishEntity.class, forum_PublishEntityDao);
        forumImagePathEntityDao = new ForumImagePathEntityDao(config(daoConfigMap, ForumImagePathEntityDao.class, type), this);
        registerDao(ForumImagePathEntity.class, forumImagePathEntityDao);
        addImgTextEntityDao = new AddImgTextEntityDao(config(daoConfigMap, AddImgTextEntityDao.class, type), this);
        registerDao(AddImgTextEntity.class, addImgTextEntityDao);
        forumQiNiuKeyEntityDao = new ForumQiNiuKeyEntityDao(config(daoConfigMap, ForumQiNiuKeyEntityDao.class, type), this);
        registerDao(ForumQiNiuKeyEntity.class, forumQiNiuKeyEntityDao);
        fieldsInfoEntityDao = new FieldsInfoEntityDao(config(daoConfigMap, FieldsInfoEntityDao.class, type), this);
        registerDao(FieldsInfoEntity.class, fieldsInfoEntityDao);
        classifyPhotoEntityDao = new ClassifyPhotoEntityDao(config(daoConfigMap, ClassifyPhotoEntityDao.class, type), this);
        registerDao(ClassifyPhotoEntity.class, classifyPhotoEntityDao);
        classifyHiddenDataEntityDao = new ClassifyHiddenDataEntityDao(config(daoConfigMap, ClassifyHiddenDataEntityDao.class, type), this);
        registerDao(ClassifyHiddenDataEntity.class, classifyHiddenDataEntityDao);
        pai_PublishEntityDao = new Pai_PublishEntityDao(config(daoConfigMap, Pai_PublishEntityDao.class, type), this);
        registerDao(Pai_PublishEntity.class, pai_PublishEntityDao);
        imagePathEntityDao = new ImagePathEntityDao(config(daoConfigMap, ImagePathEntityDao.class, type), this);
        registerDao(ImagePathEntity.class, imagePathEntityDao);
        publishVideoEntityDao = new PublishVideoEntityDao(config(daoConfigMap, PublishVideoEntityDao.class, type), this);
        registerDao(PublishVideoEntity.class, publishVideoEntityDao);
    }

    /**
     * Each getter returns the same DAO every time, so entities loaded through it share this
     * session's identity scope.
     */
    public UserLoginEntityDao getUserLoginEntityDao() {
        return userLoginEntityDao;
    }

    public UserDataEntityDao getUserDataEntityDao() {
        return userDataEntityDao;
    }

    public Forum_PublishEntityDao getForum_PublishEntityDao() {
        return forum_PublishEntityDao;
    }

    public ForumImagePathEntityDao getForumImagePathEntityDao() {
        return forumImagePathEntityDao;
    }

    public AddImgTextEntityDao getAddImgTextEntityDao() {
        return addImgTextEntityDao;
    }

    public ForumQiNiuKeyEntityDao getForumQiNiuKeyEntityDao() {
        return forumQiNiuKeyEntityDao;
    }

    public FieldsInfoEntityDao getFieldsInfoEntityDao() {
        return fieldsInfoEntityDao;
    }

    public ClassifyPhotoEntityDao getClassifyPhotoEntityDao() {
        return classifyPhotoEntityDao;
    }

    public ClassifyHiddenDataEntityDao getClassifyHiddenDataEntityDao() {
        return classifyHiddenDataEntityDao;
    }

    public Pai_PublishEntityDao getPai_PublishEntityDao() {
        return pai_PublishEntityDao;
    }

    public ImagePathEntityDao getImagePathEntityDao() {
        return imagePathEntityDao;
    }

    public PublishVideoEntityDao getPublishVideoEntityDao() {
        return publishVideoEntityDao;
    }

    /**
     * Looks up daoClass's config, clones it and sets the given scope type. With
     * IdentityScopeType.Session, for example, each DAO caches entities by key within this session
     * only.
     */
    private static DaoConfig config(Map<Class<? extends AbstractDao<?, ?>>, DaoConfig> daoConfigMap,
                                    Class<? extends AbstractDao<?, ?>> daoClass, IdentityScopeType type) {
        DaoConfig config = daoConfigMap.get(daoClass).clone();
        config.initIdentityScope(type);
        return config;
    }
}
