/*
 * Models a reply as ret, text and data with plain accessors. The nested DataEntity holds icon, the
 * address of the avatar that was set.
 */
package com.galrenix.forum.entity.my;

/** The server's reply to setting the avatar (user/remote-avatar): the avatar's address. */
public class ResultUploadAvatarEntity {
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

    public static class DataEntity {
        /**
         * Null when the reply has no icon. The string is kept as sent and is not checked as an
         * address.
         */
        private String icon;

        public String getIcon() {
            return icon;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }
    }
}
