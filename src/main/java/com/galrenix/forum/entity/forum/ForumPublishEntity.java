/*
 * Holds one attachment id, aid, as a string.
 */
package com.galrenix.forum.entity.forum;

public class ForumPublishEntity {
    private String aid;

    public String getAid() {
        return aid;
    }

    public void setAid(String aid) {
        this.aid = aid;
    }
}
