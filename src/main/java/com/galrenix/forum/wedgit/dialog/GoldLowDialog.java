package com.galrenix.forum.wedgit.dialog;

import android.app.Activity;
import android.widget.TextView;

import com.galrenix.forum.R;

/** Tells that the user has too little gold for what was asked; its button opens the page the link names. */
public class GoldLowDialog extends LinkDialog {
    public static final Companion Companion = new Companion();

    public static final class Companion {
        public GoldLowDialog newInstance(Activity activity) {
            return new GoldLowDialog(activity);
        }
    }

    private final TextView descView;

    public GoldLowDialog(Activity activity) {
        super(activity, R.layout.dialog_gold_low);
        descView = findViewById(R.id.tv_desc);
    }

    public void setDesc(String desc) {
        descView.setText(desc);
    }
}
