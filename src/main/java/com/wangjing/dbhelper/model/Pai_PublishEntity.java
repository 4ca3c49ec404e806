/*
 * Holds a pai post draft with two lazily resolved relations. getImagePath loads every
 * ImagePathEntity whose paiPublish equals this id. getPublishVideoEntity loads the single
 * PublishVideoEntity whose _id equals the video field. Both go through the attached DaoSession,
 * throw DaoException when the session is missing and nothing is cached yet, and keep the first
 * result for later calls.
 */
package com.wangjing.dbhelper.model;

import com.greendao.DaoSession;
import com.greendao.ImagePathEntityDao;

import org.greenrobot.greendao.DaoException;

import java.util.List;

/** A side ("pai") post draft (state 1 or 2 sending, 4 failed), with its images and video. */
public class Pai_PublishEntity {
    private Long id;
    private int uid;
    private String content;
    private String longitude;
    private String latitude;
    private String address;
    private int state;
    /**
     * When video is null, getPublishVideoEntity returns null without touching the session, so a
     * detached draft with no video does not throw.
     */
    private Long video;
    /**
     * atUserIdsArray is one String, so the user ids are held packed into a single value.
     */
    private String atUserIdsArray;
    /**
     * fromEdit maps to the boolean FROM_EDIT column and is false on a new entity.
     */
    private boolean fromEdit;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public Long getVideo() {
        return video;
    }

    public void setVideo(Long video) {
        this.video = video;
    }

    public String getAtUserIdsArray() {
        return atUserIdsArray;
    }

    public void setAtUserIdsArray(String atUserIdsArray) {
        this.atUserIdsArray = atUserIdsArray;
    }

    public boolean isFromEdit() {
        return fromEdit;
    }

    public void setFromEdit(boolean fromEdit) {
        this.fromEdit = fromEdit;
    }

    /** Set by the DAO that loads or saves this entity, for the lists below. */
    private transient DaoSession daoSession;
    private List<ImagePathEntity> imagePath;
    /**
     * Cache for the video row. It is never cleared here, so changing video after the first load
     * still returns the old entity.
     */
    private PublishVideoEntity publishVideoEntity;

    public List<ImagePathEntity> getImagePath() {
        if (imagePath == null) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            // Like the video lookup, this query runs once and its result is reused on every later
            // call.
            imagePath = daoSession.getImagePathEntityDao().queryBuilder().where(ImagePathEntityDao.Properties.PaiPublish.eq(id)).list();
        }
        return imagePath;
    }

    public PublishVideoEntity getPublishVideoEntity() {
        // Example: with video = 7 and nothing cached, the call loads the row with _id 7. With
        // video = null, it skips the load and returns null.
        if (publishVideoEntity == null && video != null) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            // load looks up by primary key and returns null when no row matches. The cache then
            // stays null, so the next call queries again.
            publishVideoEntity = daoSession.getPublishVideoEntityDao().load(video);
        }
        return publishVideoEntity;
    }
}
