package com.galrenix.forum.entity;

/** A server reply that carries only its code (ret, 0 = done) and the text to show. */
public class SimpleReplyEntity {
    private int ret;
    private String text;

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
}
