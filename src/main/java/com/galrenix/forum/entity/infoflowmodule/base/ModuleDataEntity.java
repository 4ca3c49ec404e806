/*
 * Wraps the home module reply: the status comes from BaseResultEntity and data.feed is a list of
 * typed items. HomeFragment walks this list and converts each item's untyped data according to its
 * type.
 */
package com.galrenix.forum.entity.infoflowmodule.base;

import com.galrenix.forum.entity.BaseResultEntity;

import java.util.List;

public class ModuleDataEntity extends BaseResultEntity {
    private DataEntity data;

    public DataEntity getData() {
        return data;
    }

    public void setData(DataEntity data) {
        this.data = data;
    }

    public static class DataEntity {
        /**
         * Items keep the order of the reply, and HomeFragment builds its entrance list in that
         * same order.
         */
        private List<ModuleItemEntity> feed;

        public List<ModuleItemEntity> getFeed() {
            return feed;
        }

        public void setFeed(List<ModuleItemEntity> feed) {
            this.feed = feed;
        }
    }
}
