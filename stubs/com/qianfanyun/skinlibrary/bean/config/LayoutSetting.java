/*
 * Stand-in for the maker's skin library (see ConfigProvider): the bottom tab bar's style and its modules, one a tab.
 */
package com.qianfanyun.skinlibrary.bean.config;

import java.util.List;

public class LayoutSetting {
    public Tab tab;
    public List<Module> modules;

    public Tab getTab() {
        return tab;
    }

    public List<Module> getModules() {
        return modules;
    }
}
