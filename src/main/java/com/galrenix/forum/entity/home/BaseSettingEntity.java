/*
 * Models a reply as three plain fields with getters and setters: a status code in ret, a message
 * in text, and the settings payload in data. Data stays null until a setter or a decoder fills it.
 */
package com.galrenix.forum.entity.home;

/** The server's reply to the base settings request. */
public class BaseSettingEntity {
    private int ret;
    private String text;
    private BaseSettingDataEntity data;

    public int getRet() {
        return ret;
    }

    public void setRet(int ret) {
        this.ret = ret;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public BaseSettingDataEntity getData() {
        return data;
    }

    public void setData(BaseSettingDataEntity data) {
        this.data = data;
    }
}
