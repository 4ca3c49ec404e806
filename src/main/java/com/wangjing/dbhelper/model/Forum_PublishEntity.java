/*
 * Holds a forum thread draft and a lazily loaded list of its images. The scalar fields have plain
 * getters and setters. getImagePathList asks the attached DaoSession's ForumImagePathEntityDao for
 * rows whose forumPublishId equals this entity's id, then caches them. The draft must therefore be
 * attached to a session before its images are first read.
 */
package com.wangjing.dbhelper.model;

import com.greendao.DaoSession;
import com.greendao.ForumImagePathEntityDao;

import org.greenrobot.greendao.DaoException;

import java.util.List;

/** A forum thread draft (state 0 draft, 1 sending, 4 failed); its images are ForumImagePathEntity rows. */
public class Forum_PublishEntity {
    private Long id;
    /**
     * cid is a String here, unlike the Long cid of the classified-info entities.
     */
    private String cid;
    private int fid;
    private String forumTitle;
    private String forumContent;
    private int typeid;
    private int sortid;
    /**
     * state is a primitive int, 0 on a new entity until set.
     */
    private int state;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getCid() {
        return cid;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    public int getFid() {
        return fid;
    }

    public void setFid(int fid) {
        this.fid = fid;
    }

    public String getForumTitle() {
        return forumTitle;
    }

    public void setForumTitle(String forumTitle) {
        this.forumTitle = forumTitle;
    }

    public String getForumContent() {
        return forumContent;
    }

    public void setForumContent(String forumContent) {
        this.forumContent = forumContent;
    }

    public int getTypeid() {
        return typeid;
    }

    public void setTypeid(int typeid) {
        this.typeid = typeid;
    }

    public int getSortid() {
        return sortid;
    }

    public void setSortid(int sortid) {
        this.sortid = sortid;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    /** Set by the DAO that loads or saves this entity, for the lists below. */
    private transient DaoSession daoSession;
    /**
     * Cached query result; it stays null until the first getImagePathList call.
     */
    private List<ForumImagePathEntity> imagePathList;

    public List<ForumImagePathEntity> getImagePathList() {
        if (imagePathList == null) {
            // The session is only needed, and only checked, while the list still has to be loaded.
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            // The query runs once per entity. Later calls return this same list, so images added
            // to the table afterwards are not seen through this instance.
            imagePathList = daoSession.getForumImagePathEntityDao().queryBuilder().where(ForumImagePathEntityDao.Properties.ForumPublishId.eq(id)).list();
        }
        return imagePathList;
    }
}
