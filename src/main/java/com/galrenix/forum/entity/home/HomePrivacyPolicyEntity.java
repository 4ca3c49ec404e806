/*
 * Models a reply as ret, text and data with plain accessors. The nested DataEntity holds the
 * policy's int version and its content text. Nothing here checks or copies a value, so callers
 * must test data for null before reading version or content.
 */
package com.galrenix.forum.entity.home;

/** The server's reply to home/privacy-policy: the policy to accept, or no data when there is none. */
public class HomePrivacyPolicyEntity {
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
         * An int, so a version missing from the reply reads as 0.
         */
        private int version;
        private String content;

        public int getVersion() {
            return version;
        }

        public void setVersion(int version) {
            this.version = version;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }
    }
}
