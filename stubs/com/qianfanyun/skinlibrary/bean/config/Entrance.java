/*
 * Stand-in for the maker's skin library (see ConfigProvider): one way to publish, with the link it opens.
 */
package com.qianfanyun.skinlibrary.bean.config;

public class Entrance {
    public String title;
    public String direct;

    public String getTitle() {
        return title;
    }

    public String getDirect() {
        return direct;
    }
}
