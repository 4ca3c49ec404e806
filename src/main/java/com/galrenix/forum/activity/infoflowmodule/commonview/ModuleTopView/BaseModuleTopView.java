/*
 * Every module header shares this base, and its subclasses draw themselves from a ModuleTopConfig.
 */
package com.galrenix.forum.activity.infoflowmodule.commonview.ModuleTopView;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import lib.forum.core.activity.infoflow.commonview.topview.ModuleTopConfig;

/** A module's header, shown as its configuration says. */
public abstract class BaseModuleTopView extends LinearLayout {
    public BaseModuleTopView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Called with each new config, and each subclass applies the fields it uses.
     */
    public abstract void setConfig(ModuleTopConfig config);
}
