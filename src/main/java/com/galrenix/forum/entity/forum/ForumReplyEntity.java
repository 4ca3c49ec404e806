/*
 * A reply being sent. pid, fid and tid are string ids, content is the text, and flashatt lists
 * attachment ids. replyImageList pairs each image's path and binary string with a FlashAttEntity.
 * The outer class and both nested classes implement Serializable, so the whole reply with its
 * lists can be written to a Bundle, provided the lists themselves are serializable implementations
 * such as ArrayList.
 */
package com.galrenix.forum.entity.forum;

import java.io.Serializable;
import java.util.List;

/** A reply to a thread being sent, with its uploaded images. */
public class ForumReplyEntity implements Serializable {
    private String pid;
    private String fid;
    private String tid;
    private String content;
    /**
     * Both lists start null until a setter fills them, so code that walks them must handle null.
     */
    private List<FlashAttEntity> flashatt;
    private List<ReplyImageEntity> replyImageList;

    public String getPid() {
        return pid;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public String getFid() {
        return fid;
    }

    public void setFid(String fid) {
        this.fid = fid;
    }

    public String getTid() {
        return tid;
    }

    public void setTid(String tid) {
        this.tid = tid;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public List<FlashAttEntity> getFlashatt() {
        return flashatt;
    }

    public void setFlashatt(List<FlashAttEntity> flashatt) {
        this.flashatt = flashatt;
    }

    public List<ReplyImageEntity> getReplyImageList() {
        return replyImageList;
    }

    public void setReplyImageList(List<ReplyImageEntity> replyImageList) {
        this.replyImageList = replyImageList;
    }

    /**
     * Wraps a single attachment id under the server's key name, aid.
     */
    public static class FlashAttEntity implements Serializable {
        private String aid;

        public String getAid() {
            return aid;
        }

        public void setAid(String aid) {
            this.aid = aid;
        }
    }

    public static class ReplyImageEntity implements Serializable {
        private FlashAttEntity flashAttEntity;
        /**
         * The image data is held as a String, not as a byte array.
         */
        private String binary;
        private String path;

        public FlashAttEntity getFlashAttEntity() {
            return flashAttEntity;
        }

        public void setFlashAttEntity(FlashAttEntity flashAttEntity) {
            this.flashAttEntity = flashAttEntity;
        }

        public String getBinary() {
            return binary;
        }

        public void setBinary(String binary) {
            this.binary = binary;
        }

        public String getPath() {
            return path;
        }

        public void setPath(String path) {
            this.path = path;
        }
    }
}
