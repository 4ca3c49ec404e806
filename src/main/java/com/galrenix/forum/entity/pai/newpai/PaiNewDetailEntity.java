/*
 * Holds a post's detail in plain fields: a list of topic names, its text content, and a list of
 * attachments.
 */
package com.galrenix.forum.entity.pai.newpai;

import com.galrenix.forum.entity.pai.TopicEntity;
import java.util.List;

public class PaiNewDetailEntity {
    private List<TopicEntity.DataEntity> topics;
    private String content;
    /**
     * The elements are untyped Objects, so each reader must check or convert each one before use.
     */
    private List<Object> attaches;

    public List<TopicEntity.DataEntity> getTopics() {
        return topics;
    }

    public void setTopics(List<TopicEntity.DataEntity> topics) {
        this.topics = topics;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public List<Object> getAttaches() {
        return attaches;
    }

    public void setAttaches(List<Object> attaches) {
        this.attaches = attaches;
    }
}
