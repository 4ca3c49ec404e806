package com.wangjing.dbhelper.model;

import java.util.ArrayList;
import java.util.List;

/** A block of a thread being written (text with its images or video), saved under the draft cid. */
public class AddImgTextEntity {
    private Long id;
    private Long cid;
    private int position;
    private String inputContent;
    private String atContent;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getCid() {
        return cid;
    }

    public void setCid(Long cid) {
        this.cid = cid;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public String getInputContent() {
        return inputContent;
    }

    public void setInputContent(String inputContent) {
        this.inputContent = inputContent;
    }

    public String getAtContent() {
        return atContent;
    }

    public void setAtContent(String atContent) {
        this.atContent = atContent;
    }

    /** The block's images or video; not a column: saved as ForumQiNiuKeyEntity rows of the block. */
    private List<ForumQiNiuKeyEntity> imagePath = new ArrayList<>();

    public List<ForumQiNiuKeyEntity> getImagePath() {
        return imagePath;
    }

    /**
     * Keeps the caller's list itself, so later addImage calls also change that list.
     */
    public void setImagePath(List<ForumQiNiuKeyEntity> imagePath) {
        this.imagePath = imagePath;
    }

    /**
     * Appends to whatever list is held; it starts empty, so this works without setImagePath, but
     * throws NullPointerException after setImagePath(null).
     */
    public void addImage(ForumQiNiuKeyEntity image) {
        imagePath.add(image);
    }
}
