package com.galrenix.forum.entity;

/** A reply that carries only its outcome: ret 0 for success, else the text to show. */
public class BaseResultEntity {
    /**
     * Callers treat 0 as done and show text otherwise; 0 is also the value before it is set, so an
     * unread reply looks like a success.
     */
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
