/*
 * Extends BaseResultEntity for the reply status. It adds a DataEntity with the new post's int id,
 * its share link and image, and a direct string, all as plain fields.
 */
package com.galrenix.forum.entity.pai;

import com.galrenix.forum.entity.BaseResultEntity;

public class Pai_PublishSuccessEntity extends BaseResultEntity {
    private DataEntity data;

    public DataEntity getData() {
        return data;
    }

    public void setData(DataEntity data) {
        this.data = data;
    }

    public static class DataEntity {
        /**
         * An int, so a reply without an id reads as 0.
         */
        private int id;
        /**
         * share_url and share_img are strings kept as sent. Either may be null when the reply
         * leaves it out.
         */
        private String share_url;
        private String share_img;
        /**
         * An opaque string kept as given. Nothing in this class reads or parses it.
         */
        private String direct;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getShare_url() {
            return share_url;
        }

        public void setShare_url(String share_url) {
            this.share_url = share_url;
        }

        public String getShare_img() {
            return share_img;
        }

        public void setShare_img(String share_img) {
            this.share_img = share_img;
        }

        public String getDirect() {
            return direct;
        }

        public void setDirect(String direct) {
            this.direct = direct;
        }
    }
}
