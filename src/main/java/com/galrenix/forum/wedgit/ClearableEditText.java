package com.galrenix.forum.wedgit;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

/** The user-name field of the third-party sign-up. */
public class ClearableEditText extends EditText {
    /**
     * The two-argument constructor lets the field be inflated from a layout file.
     */
    public ClearableEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
