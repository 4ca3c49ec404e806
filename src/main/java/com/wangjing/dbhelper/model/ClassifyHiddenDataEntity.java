/*
 * Plain holder for one hidden field of a classified-info draft: cid links it to the draft,
 * field_id names the field and value carries its text. It has only getters and setters, with no
 * lazy relations.
 */
package com.wangjing.dbhelper.model;

/** A hidden field of a classified-info draft, sent with the others. */
public class ClassifyHiddenDataEntity {
    private Long id;
    private Long cid;
    private String field_id;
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

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
