/*
 * Models a reply as ret, text and a BindThirdData with three int flags behind plain accessors.
 * Because the flags are ints, a reply that omits one reads as 0.
 */
package com.galrenix.forum.entity.wallet;

/** The server's answer to wallet/third-party: which platforms are bound to the user's account. */
public class BindThirdEntity {
    private int ret;
    private String text;
    private BindThirdData data;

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

    public BindThirdData getData() {
        return data;
    }

    public void setData(BindThirdData data) {
        this.data = data;
    }

    /** 1 where the platform is bound. */
    public static class BindThirdData {
        /**
         * Each flag is a primitive int rather than a boolean, so tests must compare it against 1,
         * as the class comment states.
         */
        private int is_bind_qq;
        private int is_bind_wx;
        private int is_bind_wb;

        public int getIs_bind_qq() {
            return is_bind_qq;
        }

        /**
         * Setters store the value unchecked. To make the screen match the server after binding or
         * unbinding, a caller must set the new value.
         */
        public void setIs_bind_qq(int is_bind_qq) {
            this.is_bind_qq = is_bind_qq;
        }

        public int getIs_bind_wx() {
            return is_bind_wx;
        }

        public void setIs_bind_wx(int is_bind_wx) {
            this.is_bind_wx = is_bind_wx;
        }

        public int getIs_bind_wb() {
            return is_bind_wb;
        }

        public void setIs_bind_wb(int is_bind_wb) {
            this.is_bind_wb = is_bind_wb;
        }
    }
}
