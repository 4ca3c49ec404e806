/*
 * Holds one field of a classified-info form plus a lazily loaded list of its images. The scalar
 * fields have plain getters and setters. getImages queries ClassifyPhotoEntityDao through the
 * attached DaoSession for rows whose fieldsInfoId matches this id, then caches the result. The
 * entity therefore has to be attached to a session before the first getImages call.
 */
package com.wangjing.dbhelper.model;

import com.greendao.DaoSession;
import com.greendao.ClassifyPhotoEntityDao;

import org.greenrobot.greendao.DaoException;

import java.util.List;

/** A field of a classified-info draft; an "image" field holds ClassifyPhotoEntity rows. */
public class FieldsInfoEntity {
    private Long id;
    private Long cid;
    private String field_id;
    private String type;
    private String value;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getCid() {
        return cid;
    }

    public void setCid(Long cid) {
        this.cid = cid;
    }

    public String getField_id() {
        return field_id;
    }

    public void setField_id(String field_id) {
        this.field_id = field_id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    /** Set by the DAO that loads or saves this entity, for the lists below. */
    private transient DaoSession daoSession;
    /**
     * Cache of the image query; null means the images have not been loaded yet.
     */
    private List<ClassifyPhotoEntity> images;

    public List<ClassifyPhotoEntity> getImages() {
        if (images == null) {
            // This check is only reached on the first load. Once images is cached, a detached
            // entity still returns the cached list.
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            // The query runs once, so images saved later for this field do not appear in the
            // cached list. Nothing here writes changes to the returned list back to the table.
            images = daoSession.getClassifyPhotoEntityDao().queryBuilder().where(ClassifyPhotoEntityDao.Properties.FieldsInfoId.eq(id)).list();
        }
        return images;
    }
}
