/*
 * Stand-in for the maker's skin library (see ConfigProvider): the publish tab. Type 1 offers a list of entrances;
 * otherwise the tab opens its direct link.
 */
package com.qianfanyun.skinlibrary.bean.config;

import java.util.List;

public class Publish {
    public int type;
    public String icon;
    public String direct;
    public List<Entrance> publish_list;

    public int getType() {
        return type;
    }

    public String getIcon() {
        return icon;
    }

    public String getDirect() {
        return direct;
    }

    public List<Entrance> getPublish_list() {
        return publish_list;
    }
}
