/*
 * Plain holder with getters and setters for one image row. fieldsInfoId holds the _id of the
 * FieldsInfoEntity the image belongs to. FieldsInfoEntity.getImages loads every row whose
 * fieldsInfoId equals that id.
 */
package com.wangjing.dbhelper.model;

/** An image of a classified-info field: its local path or URL and, once uploaded, its key and size. */
public class ClassifyPhotoEntity {
    private Long id;
    private Long fieldsInfoId;
    private String url;
    private String key;
    /**
     * width and height are primitive ints, so they are 0 until set.
     */
    private int width;
    private int height;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getFieldsInfoId() {
        return fieldsInfoId;
    }

    public void setFieldsInfoId(Long fieldsInfoId) {
        this.fieldsInfoId = fieldsInfoId;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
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
}
