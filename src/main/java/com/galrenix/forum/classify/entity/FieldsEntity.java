/*
 * One form field's answer: the field's id paired with its value, both kept as strings under the
 * reply's own key names.
 */
package com.galrenix.forum.classify.entity;

public class FieldsEntity {
    private String field_id;
    private String value;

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
