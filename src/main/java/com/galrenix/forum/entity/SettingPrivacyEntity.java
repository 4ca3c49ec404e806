/*
 * A plain reply bag: ret and text carry the outcome, and data.is_success tells whether the setting
 * stuck.
 */
package com.galrenix.forum.entity;

/** The server's answer to a privacy setting. */
public class SettingPrivacyEntity {
    private int ret;
    private String text;
    private DataEntity data;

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

    public DataEntity getData() {
        return data;
    }

    public void setData(DataEntity data) {
        this.data = data;
    }

    /** Whether the setting was taken. */
    public static class DataEntity {
        /**
         * A Java boolean, so when data is present but lacks this key it reads as false.
         */
        private boolean is_success;

        public boolean isIs_success() {
            return is_success;
        }

        public void setIs_success(boolean is_success) {
            this.is_success = is_success;
        }
    }
}
