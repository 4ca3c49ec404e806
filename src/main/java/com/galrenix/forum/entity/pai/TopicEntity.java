/*
 * Has no fields of its own. Only its nested DataEntity, which carries a topic name, is used, as
 * the element type of PaiNewDetailEntity's topic list.
 */
package com.galrenix.forum.entity.pai;

public class TopicEntity {
    public static class DataEntity {
        private String name;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }
}
