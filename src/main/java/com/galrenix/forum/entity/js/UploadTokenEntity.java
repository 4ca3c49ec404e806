/*
 * Extends BaseResultEntity for the reply status and adds data.upload_token, a string token with
 * plain accessors.
 */
package com.galrenix.forum.entity.js;

import com.galrenix.forum.entity.BaseResultEntity;

public class UploadTokenEntity extends BaseResultEntity {
    private DataEntity data;

    public DataEntity getData() {
        return data;
    }

    public void setData(DataEntity data) {
        this.data = data;
    }

    public static class DataEntity {
        /**
         * Null when the reply omits the token. When the reply has no data object at all, it is
         * data itself that is null.
         */
        private String upload_token;

        public String getUpload_token() {
            return upload_token;
        }

        public void setUpload_token(String upload_token) {
            this.upload_token = upload_token;
        }
    }
}
