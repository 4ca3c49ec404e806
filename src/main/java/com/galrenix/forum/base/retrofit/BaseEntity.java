package com.galrenix.forum.base.retrofit;

/** A reply of the forum API read through Retrofit: ret 0 with data, or another ret with the text to show. */
public class BaseEntity<T> {
    /**
     * QfCallback sends 0 to onSuc and any other value to onOtherRet, along with the whole reply.
     */
    private int ret;
    private String text;
    private T data;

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

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }
}
