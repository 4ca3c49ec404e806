package com.galrenix.forum.util;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.widget.TextView;

/** Builds styled text for a text view, piece by piece; a span applies to the piece appended last. */
public class SpanUtils {
    private final TextView textView;
    private final SpannableStringBuilder builder = new SpannableStringBuilder();
    /**
     * Start of the last appended piece; spans run from here to the builder's end.
     */
    private int start;

    private SpanUtils(TextView textView) {
        this.textView = textView;
    }

    public static SpanUtils with(TextView textView) {
        return new SpanUtils(textView);
    }

    public SpanUtils append(CharSequence text) {
        start = builder.length();
        builder.append(text);
        return this;
    }

    /** Makes the last piece clickable (the text view then passes taps on to it). */
    public SpanUtils setClickSpan(ClickableSpan span) {
        // Exclusive at both ends, so text appended later is not made clickable.
        builder.setSpan(span, start, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Without this movement method a ClickableSpan never receives taps.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        return this;
    }

    /**
     * Returns the builder itself, so later appends change what the caller holds.
     */
    public SpannableStringBuilder create() {
        return builder;
    }
}
