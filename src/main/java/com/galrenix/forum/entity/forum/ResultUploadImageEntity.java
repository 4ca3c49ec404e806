/*
 * An upload reply: ret and text come from BaseResultEntity, and data.aid is the image's attachment
 * id, in the same string form as FlashAttEntity's aid.
 */
package com.galrenix.forum.entity.forum;

import com.galrenix.forum.entity.BaseResultEntity;

public class ResultUploadImageEntity extends BaseResultEntity {
    private DataEntity data;

    public DataEntity getData() {
        return data;
    }

    public void setData(DataEntity data) {
        this.data = data;
    }

    public static class DataEntity {
        private String aid;

        public String getAid() {
            return aid;
        }

        public void setAid(String aid) {
            this.aid = aid;
        }
    }
}
