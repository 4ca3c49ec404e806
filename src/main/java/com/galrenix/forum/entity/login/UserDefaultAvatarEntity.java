/*
 * Models a reply as ret, text and data with plain accessors. The nested DataEntity carries only
 * avatar_url. Nothing is validated, so data and the address may each be null.
 */
package com.galrenix.forum.entity.login;

/** The server's default avatar for new users (user/default-avatar). */
public class UserDefaultAvatarEntity {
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
         * The address is kept exactly as the reply gives it. Nothing checks that it is well formed
         * or reachable before it is handed to an image loader.
         */
        private String avatar_url;

        public String getAvatar_url() {
            return avatar_url;
        }

        public void setAvatar_url(String avatar_url) {
            this.avatar_url = avatar_url;
        }
    }
}
