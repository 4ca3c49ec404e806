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

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

import java.util.Map;

public class DaoSession extends AbstractDaoSession {
    private final DaoConfig forum_PublishEntityDaoConfig;
    private final DaoConfig forumImagePathEntityDaoConfig;
    private final DaoConfig addImgTextEntityDaoConfig;
    private final DaoConfig forumQiNiuKeyEntityDaoConfig;
    private final DaoConfig fieldsInfoEntityDaoConfig;
    private final DaoConfig classifyPhotoEntityDaoConfig;
    private final DaoConfig classifyHiddenDataEntityDaoConfig;
    private final DaoConfig pai_PublishEntityDaoConfig;
    private final DaoConfig imagePathEntityDaoConfig;
    private final DaoConfig publishVideoEntityDaoConfig;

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

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig> daoConfigMap) {
        super(db);

        forum_PublishEntityDaoConfig = daoConfigMap.get(Forum_PublishEntityDao.class).clone();
        forum_PublishEntityDaoConfig.initIdentityScope(type);
        forum_PublishEntityDao = new Forum_PublishEntityDao(forum_PublishEntityDaoConfig, this);
        registerDao(Forum_PublishEntity.class, forum_PublishEntityDao);

        forumImagePathEntityDaoConfig = daoConfigMap.get(ForumImagePathEntityDao.class).clone();
        forumImagePathEntityDaoConfig.initIdentityScope(type);
        forumImagePathEntityDao = new ForumImagePathEntityDao(forumImagePathEntityDaoConfig, this);
        registerDao(ForumImagePathEntity.class, forumImagePathEntityDao);

        addImgTextEntityDaoConfig = daoConfigMap.get(AddImgTextEntityDao.class).clone();
        addImgTextEntityDaoConfig.initIdentityScope(type);
        addImgTextEntityDao = new AddImgTextEntityDao(addImgTextEntityDaoConfig, this);
        registerDao(AddImgTextEntity.class, addImgTextEntityDao);

        forumQiNiuKeyEntityDaoConfig = daoConfigMap.get(ForumQiNiuKeyEntityDao.class).clone();
        forumQiNiuKeyEntityDaoConfig.initIdentityScope(type);
        forumQiNiuKeyEntityDao = new ForumQiNiuKeyEntityDao(forumQiNiuKeyEntityDaoConfig, this);
        registerDao(ForumQiNiuKeyEntity.class, forumQiNiuKeyEntityDao);

        fieldsInfoEntityDaoConfig = daoConfigMap.get(FieldsInfoEntityDao.class).clone();
        fieldsInfoEntityDaoConfig.initIdentityScope(type);
        fieldsInfoEntityDao = new FieldsInfoEntityDao(fieldsInfoEntityDaoConfig, this);
        registerDao(FieldsInfoEntity.class, fieldsInfoEntityDao);

        classifyPhotoEntityDaoConfig = daoConfigMap.get(ClassifyPhotoEntityDao.class).clone();
        classifyPhotoEntityDaoConfig.initIdentityScope(type);
        classifyPhotoEntityDao = new ClassifyPhotoEntityDao(classifyPhotoEntityDaoConfig, this);
        registerDao(ClassifyPhotoEntity.class, classifyPhotoEntityDao);

        classifyHiddenDataEntityDaoConfig = daoConfigMap.get(ClassifyHiddenDataEntityDao.class).clone();
        classifyHiddenDataEntityDaoConfig.initIdentityScope(type);
        classifyHiddenDataEntityDao = new ClassifyHiddenDataEntityDao(classifyHiddenDataEntityDaoConfig, this);
        registerDao(ClassifyHiddenDataEntity.class, classifyHiddenDataEntityDao);

        pai_PublishEntityDaoConfig = daoConfigMap.get(Pai_PublishEntityDao.class).clone();
        pai_PublishEntityDaoConfig.initIdentityScope(type);
        pai_PublishEntityDao = new Pai_PublishEntityDao(pai_PublishEntityDaoConfig, this);
        registerDao(Pai_PublishEntity.class, pai_PublishEntityDao);

        imagePathEntityDaoConfig = daoConfigMap.get(ImagePathEntityDao.class).clone();
        imagePathEntityDaoConfig.initIdentityScope(type);
        imagePathEntityDao = new ImagePathEntityDao(imagePathEntityDaoConfig, this);
        registerDao(ImagePathEntity.class, imagePathEntityDao);

        publishVideoEntityDaoConfig = daoConfigMap.get(PublishVideoEntityDao.class).clone();
        publishVideoEntityDaoConfig.initIdentityScope(type);
        publishVideoEntityDao = new PublishVideoEntityDao(publishVideoEntityDaoConfig, this);
        registerDao(PublishVideoEntity.class, publishVideoEntityDao);
    }

    public void clear() {
        forum_PublishEntityDaoConfig.clearIdentityScope();
        forumImagePathEntityDaoConfig.clearIdentityScope();
        addImgTextEntityDaoConfig.clearIdentityScope();
        forumQiNiuKeyEntityDaoConfig.clearIdentityScope();
        fieldsInfoEntityDaoConfig.clearIdentityScope();
        classifyPhotoEntityDaoConfig.clearIdentityScope();
        classifyHiddenDataEntityDaoConfig.clearIdentityScope();
        pai_PublishEntityDaoConfig.clearIdentityScope();
        imagePathEntityDaoConfig.clearIdentityScope();
        publishVideoEntityDaoConfig.clearIdentityScope();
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
}
