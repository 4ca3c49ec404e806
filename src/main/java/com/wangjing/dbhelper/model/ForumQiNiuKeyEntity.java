/*
 * Plain holder with getters and setters for one media item of a thread block. addImgTextId maps to
 * the ADD_IMG_TEXT_ID column. Apart from id, addImgTextId and url, every field is a primitive that
 * reads 0 until set.
 */
package com.wangjing.dbhelper.model;

/** An image or video (type 1) of a thread block: its local path or uploaded key, size and place. */
public class ForumQiNiuKeyEntity {
    private Long id;
    private Long addImgTextId;
    private String url;
    private int width;
    private int height;
    /**
     * position and urlIndex are separate ints, and nothing here keeps them in step or checks their
     * range.
     */
    private int position;
    private int type;
    private int urlIndex;
    /**
     * duration is a long, matching the long.class of the DURATION column. It stays 0 unless it is
     * set.
     */
    private long duration;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getAddImgTextId() {
        return addImgTextId;
    }

    public void setAddImgTextId(Long addImgTextId) {
        this.addImgTextId = addImgTextId;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getUrlIndex() {
        return urlIndex;
    }

    public void setUrlIndex(int urlIndex) {
        this.urlIndex = urlIndex;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }
}
