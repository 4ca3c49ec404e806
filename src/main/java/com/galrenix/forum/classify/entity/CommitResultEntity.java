package com.galrenix.forum.classify.entity;

import java.io.Serializable;

/** A classified-info post being sent: its draft id and, once its images are up, its fields as JSON. */
public class CommitResultEntity implements Serializable {
    /**
     * A boxed Long, so a post with no draft id keeps null, which differs from an id of 0.
     */
    private Long cid;
    private String fieldJson;

    public Long getCid() {
        return cid;
    }

    public void setCid(Long cid) {
        this.cid = cid;
    }

    public String getFieldJson() {
        return fieldJson;
    }

    public void setFieldJson(String fieldJson) {
        this.fieldJson = fieldJson;
    }
}
