/*
 * Holds the mutable progress of sending one reply. It keeps the reply, a Long key and an int list
 * index that locate the current image, and the path of its compressed copy. Every value is set
 * from outside, and nothing here validates one against another.
 */
package com.galrenix.forum.entity.service;

import com.galrenix.forum.entity.forum.ForumReplyEntity;

/** The state of one reply being sent by UpLoadService: which image goes next. */
public class ForumReplyUploadFileEntity {
    private ForumReplyEntity forumReplyEntity;
    /**
     * This is a boxed Long, so it is null until set. Unboxing it while it is still null throws a
     * NullPointerException.
     */
    private Long forumReplyPathMapKey;
    /**
     * An int that starts at 0 and has no bound here.
     */
    private int forumReplyPathListIndex;
    /**
     * Null until a compressed copy's path is stored.
     */
    private String localCompressionPath;

    public ForumReplyEntity getForumReplyEntity() {
        return forumReplyEntity;
    }

    public void setForumReplyEntity(ForumReplyEntity forumReplyEntity) {
        this.forumReplyEntity = forumReplyEntity;
    }

    public Long getForumReplyPathMapKey() {
        return forumReplyPathMapKey;
    }

    public void setForumReplyPathMapKey(Long forumReplyPathMapKey) {
        this.forumReplyPathMapKey = forumReplyPathMapKey;
    }

    public int getForumReplyPathListIndex() {
        return forumReplyPathListIndex;
    }

    public void setForumReplyPathListIndex(int forumReplyPathListIndex) {
        this.forumReplyPathListIndex = forumReplyPathListIndex;
    }

    public String getLocalCompressionPath() {
        return localCompressionPath;
    }

    public void setLocalCompressionPath(String localCompressionPath) {
        this.localCompressionPath = localCompressionPath;
    }
}
