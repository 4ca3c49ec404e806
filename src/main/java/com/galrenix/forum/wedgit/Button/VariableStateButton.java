package com.galrenix.forum.wedgit.Button;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

/** A button that looks faded while it can't be clicked. */
public class VariableStateButton extends Button {
    public VariableStateButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setClickable(boolean clickable) {
        super.setClickable(clickable);
        // The fade follows setClickable only; other state changes leave the alpha as it is.
        setAlpha(clickable ? 1f : 0.5f);
    }
}
