/*
 * Models one text-entrance module decoded from a feed item. HomeFragment converts each feed item
 * of type info_flow_txt_entrance into this class and hands the list to InfoFlowTxtEntranceAdapter.
 * The header fields are public and read directly, while the entrance list and every Item field sit
 * behind accessors.
 */
package com.galrenix.forum.entity.infoflowmodule;

import java.util.List;

/** A text-entrance module of the home feed: its header and its entrances (the card shows three). */
public class InfoFlowTxtEntranceEntity {
    public String title;
    /**
     * show_title and desc_status are ints rather than booleans, so a key missing from the data
     * reads as 0.
     */
    public int show_title;
    public int desc_status;
    /**
     * desc_content and desc_direct are plain strings and stay null when the data leaves them out.
     */
    public String desc_content;
    public String desc_direct;
    /**
     * Null when the module data carries no items, so check it before iterating.
     */
    private List<Item> items;

    public List<Item> getItems() {
        return items;
    }

    public void setItems(List<Item> items) {
        this.items = items;
    }

    /** One entrance: the link it opens, and its badge (subscript 1 or 4 "new", 2 "hot", 0 none). */
    public static class Item {
        /**
         * The id is an int, so an entrance without one reads as 0.
         */
        private int id;
        private String title;
        private String desc;
        private String direct;
        /**
         * Stored as a boolean, and its getter is named getNeed_login rather than isNeed_login.
         */
        private boolean need_login;
        /**
         * Any value other than those listed in the class comment is kept as given, since the
         * setter does no range check.
         */
        private int subscript;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getDesc() {
            return desc;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        public String getDirect() {
            return direct;
        }

        public void setDirect(String direct) {
            this.direct = direct;
        }

        public boolean getNeed_login() {
            return need_login;
        }

        public void setNeed_login(boolean need_login) {
            this.need_login = need_login;
        }

        public int getSubscript() {
            return subscript;
        }

        public void setSubscript(int subscript) {
            this.subscript = subscript;
        }
    }
}
