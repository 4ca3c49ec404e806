/*
 * Builds a horizontal row from two text views created in code: the title and the description.
 * setConfig sets their text, visibility and the description's link from a ModuleTopConfig.
 */
package com.galrenix.forum.activity.infoflowmodule.commonview.ModuleTopView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import lib.forum.core.activity.infoflow.commonview.topview.ModuleTopConfig;

import app.account.ResourceUtils;

/** The header with the module's title on the left and its description on the right; a tap on the description opens its link. */
public class ClassicModuleTopView extends BaseModuleTopView {
    private final TextView titleView;
    private final TextView descView;

    public ClassicModuleTopView(Context context, AttributeSet attrs) {
        super(context, attrs);
        titleView = new TextView(context);
        descView = new TextView(context);
        // Width 0 with weight 1 makes the title take the width left over, so the description sits
        // at the right at its own size.
        addView(titleView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        addView(descView);
    }

    @Override
    public void setConfig(final ModuleTopConfig config) {
        titleView.setText(config.title);
        // A value of 1 shows the title; any other value removes it from the layout with GONE.
        titleView.setVisibility(config.showTitle == 1 ? View.VISIBLE : View.GONE);
        descView.setText(config.descContent);
        // Same rule as the title, using descStatus.
        descView.setVisibility(config.descStatus == 1 ? View.VISIBLE : View.GONE);
        // The listener is set even when the description is hidden. It captures this config, so the
        // next setConfig call replaces the link.
        descView.setOnClickListener(v -> ResourceUtils.openUrl(getContext(), config.descDirect, false));
    }
}
