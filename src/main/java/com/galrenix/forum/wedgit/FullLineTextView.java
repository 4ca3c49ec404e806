package com.galrenix.forum.wedgit;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/** A text view for a hint that runs over several full lines. */
public class FullLineTextView extends TextView {
    public FullLineTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Sets the text unchanged; nothing beyond setText happens here.
     */
    public void setMText(String text) {
        setText(text);
    }
}
