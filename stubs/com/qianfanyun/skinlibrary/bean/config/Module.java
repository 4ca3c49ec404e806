/*
 * Stand-in for the maker's skin library (see ConfigProvider): one module, shown as a tab. Its type names what it
 * shows ("home", "message", "publish", "define", ...); icons are mipmap names.
 */
package com.qianfanyun.skinlibrary.bean.config;

public class Module {
    public String type;
    public String tab_name;
    public TabIcon tab_icon;
    public String statusbar_icon_color;
    /** 1: the selected tab shows publish_icon, and a second tap publishes. */
    public int show_publish;
    public String publish_icon;
    public Publish publish;
    /** 2: the tab is a link to define_direct_url. */
    public int define_direct_type;
    public String define_direct_url;

    public String getType() {
        return type;
    }

    public String getTab_name() {
        return tab_name;
    }

    public TabIcon getTab_icon() {
        return tab_icon;
    }

    public String getStatusbar_icon_color() {
        return statusbar_icon_color;
    }

    public int isShow_publish() {
        return show_publish;
    }

    public String getPublish_icon() {
        return publish_icon;
    }

    public Publish getPublish() {
        return publish;
    }

    public int getDefine_direct_type() {
        return define_direct_type;
    }

    public String getDefine_direct_url() {
        return define_direct_url;
    }

    public static class TabIcon {
        public String select;
        public String unselect;

        public String getSelect() {
            return select;
        }

        public String getUnselect() {
            return unselect;
        }
    }
}
