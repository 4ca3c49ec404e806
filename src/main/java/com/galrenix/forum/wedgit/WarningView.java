package com.galrenix.forum.wedgit;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/** A line under a form that tells what is wrong with the input; hidden until a warning is shown. */
public class WarningView extends TextView {
    public WarningView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Makes the line visible; a later call only replaces the text.
     */
    public void showWarning(String warning) {
        setText(warning);
        setVisibility(VISIBLE);
    }
}
