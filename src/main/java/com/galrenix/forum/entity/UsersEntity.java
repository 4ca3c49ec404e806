package com.galrenix.forum.entity;

import com.wangjing.dbhelper.model.UserDataEntity;

/** The server's reply to a login: ret 0 with the user, else a code and the text to show. */
public class UsersEntity {
    private int ret;
    private String text;
    /**
     * Null when never set, as with a reply that has no user; check ret before reading it.
     */
    private UserDataEntity data;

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

    public UserDataEntity getData() {
        return data;
    }

    public void setData(UserDataEntity data) {
        this.data = data;
    }
}
