/*
 * Stand-in for the maker's skin library (see ConfigProvider): the app's configuration.
 */
package com.qianfanyun.skinlibrary.bean.config;

public class Config {
    public LayoutSetting layout_setting;

    public LayoutSetting getLayout_setting() {
        return layout_setting;
    }
}
