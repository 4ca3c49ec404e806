/*
 * Extends BaseEntity, so ret and text come from the base and data is typed as the nested
 * GoldLevelEntity. That is the object a QfCallback's onSuc reaches through getData.
 */
package com.galrenix.forum.entity.gold;

import com.galrenix.forum.base.retrofit.BaseEntity;

/** The user's gold level: level, its name and the gold the user has. */
public class ResultGoldLevelEntity extends BaseEntity<ResultGoldLevelEntity.GoldLevelEntity> {
    /**
     * Field names follow the reply's keys, and the three values are read through getters and
     * written through setters.
     */
    public static class GoldLevelEntity {
        private int u_level;
        private String u_level_name;
        /**
         * An int, so a missing key in the reply reads as 0.
         */
        private int u_level_num;

        public int getU_level() {
            return u_level;
        }

        public void setU_level(int u_level) {
            this.u_level = u_level;
        }

        public String getU_level_name() {
            return u_level_name;
        }

        public void setU_level_name(String u_level_name) {
            this.u_level_name = u_level_name;
        }

        public int getU_level_num() {
            return u_level_num;
        }

        public void setU_level_num(int u_level_num) {
            this.u_level_num = u_level_num;
        }
    }
}
