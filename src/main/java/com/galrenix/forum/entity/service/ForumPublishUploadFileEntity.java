/*
 * Holds the mutable progress of sending one forum draft. It keeps the draft, its long database id,
 * an int publish index, a Long key and an int list index that locate the current image, and the
 * path of its compressed copy. Nothing here checks or advances these values, so whoever sends the
 * draft must keep them consistent.
 */
package com.galrenix.forum.entity.service;

import com.wangjing.dbhelper.model.Forum_PublishEntity;

/** The state of one forum draft being sent by UpLoadService: which image goes next. */
public class ForumPublishUploadFileEntity {
    private Forum_PublishEntity forumPublishEntity;
    /**
     * A primitive long, so it is 0 until set.
     */
    private long entityDBId;
    /**
     * An int that starts at 0 until set.
     */
    private int publish_index;
    /**
     * This is a boxed Long, so it starts as null, unlike the int index beside it, which starts at
     * 0. Unboxing it while it is still null throws a NullPointerException.
     */
    private Long forumImagePathMapKey;
    /**
     * An int that starts at 0 and is not bounded here. Any check against a list's size must happen
     * where the value is used.
     */
    private int forumImagePathListIndex;
    /**
     * Null until a compressed copy's path is stored.
     */
    private String localCompressionPath;

    public Forum_PublishEntity getForumPublishEntity() {
        return forumPublishEntity;
    }

    public void setForumPublishEntity(Forum_PublishEntity forumPublishEntity) {
        this.forumPublishEntity = forumPublishEntity;
    }

    public long getEntityDBId() {
        return entityDBId;
    }

    public void setEntityDBId(long entityDBId) {
        this.entityDBId = entityDBId;
    }

    public int getPublish_index() {
        return publish_index;
    }

    public void setPublish_index(int publish_index) {
        this.publish_index = publish_index;
    }

    public Long getForumImagePathMapKey() {
        return forumImagePathMapKey;
    }

    public void setForumImagePathMapKey(Long forumImagePathMapKey) {
        this.forumImagePathMapKey = forumImagePathMapKey;
    }

    public int getForumImagePathListIndex() {
        return forumImagePathListIndex;
    }

    public void setForumImagePathListIndex(int forumImagePathListIndex) {
        this.forumImagePathListIndex = forumImagePathListIndex;
    }

    public String getLocalCompressionPath() {
        return localCompressionPath;
    }

    public void setLocalCompressionPath(String localCompressionPath) {
        this.localCompressionPath = localCompressionPath;
    }
}
