/*
 * Holds a draft video's row id, file address and length. DataRequest.publish turns it into JSON
 * through these getters, so renaming a getter such as getTime_length changes the key the server
 * receives.
 */
package com.wangjing.dbhelper.model;

/** The video of a pai draft: its file and length. */
public class PublishVideoEntity {
    private Long id;
    private String url;
    private long time_length;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public long getTime_length() {
        return time_length;
    }

    public void setTime_length(long time_length) {
        this.time_length = time_length;
    }
}
