/*
 * A publish reply: ret and text come from BaseResultEntity, and data adds the new thread's id and
 * a tips string.
 */
package com.galrenix.forum.entity.forum;

import com.galrenix.forum.entity.BaseResultEntity;

public class ResultPublishForumEntity extends BaseResultEntity {
    private DataEntity data;

    public DataEntity getData() {
        return data;
    }

    public void setData(DataEntity data) {
        this.data = data;
    }

    public static class DataEntity {
        /**
         * An int here, while ForumReplyEntity keeps tid as a string, so passing it on needs a
         * conversion such as String.valueOf.
         */
        private int tid;
        private String tips;

        public int getTid() {
            return tid;
        }

        public void setTid(int tid) {
            this.tid = tid;
        }

        public String getTips() {
            return tips;
        }

        public void setTips(String tips) {
            this.tips = tips;
        }
    }
}
