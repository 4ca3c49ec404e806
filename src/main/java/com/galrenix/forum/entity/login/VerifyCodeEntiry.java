/*
 * Models a reply as ret, text and data with plain accessors. The nested DataEntity holds a single
 * int, open, which tells whether a picture code is asked for.
 */
package com.galrenix.forum.entity.login;

/** The server's answer to user/allow-open-image-verifycode: whether a picture code is asked for (data.open 1). */
public class VerifyCodeEntiry {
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
         * An int, so a reply without this key reads as 0.
         */
        private int open;

        public int getOpen() {
            return open;
        }

        public void setOpen(int open) {
            this.open = open;
        }
    }
}
