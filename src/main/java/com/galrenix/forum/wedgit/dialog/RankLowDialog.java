package com.galrenix.forum.wedgit.dialog;

import android.app.Activity;
import android.widget.TextView;

import com.galrenix.forum.R;

/** Tells that the user's rank is too low for what was asked; its button opens the page the link names. */
public class RankLowDialog extends LinkDialog {
    public static final Companion Companion = new Companion();

    public static final class Companion {
        public RankLowDialog newInstance(Activity activity) {
            return new RankLowDialog(activity);
        }
    }

    private final TextView descView;

    /**
     * The layout must hold tv_desc and btn_link; GoldLowDialog reuses it and relabels the button.
     */
    public RankLowDialog(Activity activity) {
        super(activity, R.layout.dialog_rank_low);
        descView = findViewById(R.id.tv_desc);
    }

    public void setDesc(String desc) {
        descView.setText(desc);
    }
}
