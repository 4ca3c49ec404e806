package com.galrenix.forum.entity.login;

/** The server's answer to user/verify-my-phone-type: how the bound phone is checked before it is changed. */
public class VerifyMyPhoneTypeEntity {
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

    /** 0 by a code sent to it, 1 by typing the whole number, 2 not at all. */
    public static class DataEntity {
        /**
         * Holds 0, 1 or 2, as listed in the class comment. 0 is also the value when the reply
         * omits the key, and it reads as "code sent to it".
         */
        private int type;

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }
    }
}
