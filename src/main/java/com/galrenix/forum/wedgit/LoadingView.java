package com.galrenix.forum.wedgit;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/** Covers a screen while its data loads, and tells of a failed load (a tap on it retries). */
public class LoadingView extends FrameLayout {
    private final ProgressBar progressBar;
    private final TextView failedView;

    /**
     * There is no constructor taking attributes, so this view is built in code, not inflated from
     * a layout.
     */
    public LoadingView(Context context) {
        super(context);
        progressBar = new ProgressBar(context);
        addView(progressBar, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        failedView = new TextView(context);
        failedView.setGravity(Gravity.CENTER);
        // Fills the whole view, so a tap anywhere on a failed load reaches the retry listener.
        addView(failedView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // Clickable so that taps don't fall through to the screen underneath while it shows.
        setClickable(true);
        setVisibility(GONE);
    }

    /** Shows the spinner; whiteBackground hides the screen behind it. */
    public void showLoading(boolean whiteBackground) {
        setBackgroundColor(whiteBackground ? Color.WHITE : Color.TRANSPARENT);
        progressBar.setVisibility(VISIBLE);
        failedView.setVisibility(GONE);
        setVisibility(VISIBLE);
    }

    public void dismissLoadingView() {
        setVisibility(GONE);
    }

    /** Shows that the load failed with the given code; whiteBackground hides the screen behind it. */
    public void showFailed(boolean whiteBackground, int code) {
        // Code 404 shows as "加载失败 (404)".
        showFailed(whiteBackground, "加载失败 (" + code + ")");
    }

    /** Shows that the load failed, with the given message. */
    public void showFailed(boolean whiteBackground, String message) {
        setBackgroundColor(whiteBackground ? Color.WHITE : Color.TRANSPARENT);
        // Spinner and failure text are switched together so only one of them shows.
        progressBar.setVisibility(GONE);
        failedView.setText(message);
        failedView.setVisibility(VISIBLE);
        setVisibility(VISIBLE);
    }

    public void setOnFailedClickListener(View.OnClickListener listener) {
        failedView.setOnClickListener(listener);
    }
}
