/*
 * Stand-in for the maker's skin library (see ConfigProvider): the bottom tab bar's style
 * (1 icon and text, 2 icon only, 3 text only) and colours ("#RRGGBB").
 */
package com.qianfanyun.skinlibrary.bean.config;

public class Tab {
    public int style;
    public String color_bottom_bg;
    public String color_bottom_item_selected;
    public String color_bottom_item_unselected;

    public int getStyle() {
        return style;
    }

    public String getColor_bottom_bg() {
        return color_bottom_bg;
    }

    public String getColor_bottom_item_selected() {
        return color_bottom_item_selected;
    }

    public String getColor_bottom_item_unselected() {
        return color_bottom_item_unselected;
    }
}
