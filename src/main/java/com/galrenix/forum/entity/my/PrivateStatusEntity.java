/*
 * Models a reply as ret, text and data with plain accessors. The nested DataEntity holds eight int
 * settings, each with its own getter and setter. No field has logic, so each value is exactly what
 * was decoded or set last.
 */
package com.galrenix.forum.entity.my;

/** The server's answer to user/privacy-list: the user's privacy choices and what the site allows. */
public class PrivateStatusEntity {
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

    /** The choices, and the site's terms for them. */
    public static class DataEntity {
        /**
         * Every field below is an int. A key missing from the reply therefore reads as 0, which
         * cannot be told apart from an explicit 0.
         */
        private int admin_need_vip;
        private int join_status_me;
        private int privacy_status;
        private int user_list_who;
        /**
         * An int whose unit is not fixed in this class.
         */
        private int user_list_how_long;
        private int chat_privacy_status;
        /**
         * Like the other fields, this is an int rather than a boolean, so code that reads it must
         * compare it against a number.
         */
        private int is_enterprise;
        private int show_meet_vip_direct;

        public int getAdmin_need_vip() {
            return admin_need_vip;
        }

        /**
         * Setters store the value as given. No range is checked, so any int the server or a caller
         * supplies is kept unchanged.
         */
        public void setAdmin_need_vip(int admin_need_vip) {
            this.admin_need_vip = admin_need_vip;
        }

        public int getJoin_status_me() {
            return join_status_me;
        }

        public void setJoin_status_me(int join_status_me) {
            this.join_status_me = join_status_me;
        }

        /**
         * Getters return the stored int directly. A settings screen that changes a choice must
         * call the matching setter, or later readers of this object will still see the old value.
         */
        public int getPrivacy_status() {
            return privacy_status;
        }

        public void setPrivacy_status(int privacy_status) {
            this.privacy_status = privacy_status;
        }

        public int getUser_list_who() {
            return user_list_who;
        }

        public void setUser_list_who(int user_list_who) {
            this.user_list_who = user_list_who;
        }

        public int getUser_list_how_long() {
            return user_list_how_long;
        }

        public void setUser_list_how_long(int user_list_how_long) {
            this.user_list_how_long = user_list_how_long;
        }

        /**
         * An int, so a reply that leaves this key out reads as 0.
         */
        public int getChat_privacy_status() {
            return chat_privacy_status;
        }

        public void setChat_privacy_status(int chat_privacy_status) {
            this.chat_privacy_status = chat_privacy_status;
        }

        public int getIs_enterprise() {
            return is_enterprise;
        }

        public void setIs_enterprise(int is_enterprise) {
            this.is_enterprise = is_enterprise;
        }

        public int getShow_meet_vip_direct() {
            return show_meet_vip_direct;
        }

        public void setShow_meet_vip_direct(int show_meet_vip_direct) {
            this.show_meet_vip_direct = show_meet_vip_direct;
        }
    }
}
