/*
 * Plain holder with getters and setters for one image of a forum draft. forumPublishId is the _id
 * of the owning Forum_PublishEntity, the key that getImagePathList filters on. aid is a String
 * that stays null until set.
 */
package com.wangjing.dbhelper.model;

/** An image of a forum draft: the local file and, once uploaded, the attachment's aid. */
public class ForumImagePathEntity {
    private Long id;
    private Long forumPublishId;
    private String localImagePath;
    private String aid;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getForumPublishId() {
        return forumPublishId;
    }

    public void setForumPublishId(Long forumPublishId) {
        this.forumPublishId = forumPublishId;
    }

    public String getLocalImagePath() {
        return localImagePath;
    }

    public void setLocalImagePath(String localImagePath) {
        this.localImagePath = localImagePath;
    }

    public String getAid() {
        return aid;
    }

    public void setAid(String aid) {
        this.aid = aid;
    }
}
