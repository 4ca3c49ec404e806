package com.galrenix.forum.wedgit.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.widget.TextView;

import com.galrenix.forum.R;

import app.account.PageLauncher;

/** Tells that the user has too little gold for what was asked; its button opens the page the link names. */
public class GoldLowDialog extends Dialog {
    public static final Companion Companion = new Companion();

    public static final class Companion {
        public GoldLowDialog newInstance(Activity activity) {
            return new GoldLowDialog(activity);
        }
    }

    private final TextView descView;
    private String link;

    public GoldLowDialog(Activity activity) {
        super(activity);
        setContentView(R.layout.dialog_gold_low);
        descView = findViewById(R.id.tv_desc);
        findViewById(R.id.btn_link).setOnClickListener(v -> {
            PageLauncher.launch(activity, link);
            dismiss();
        });
    }

    public void setDesc(String desc) {
        descView.setText(desc);
    }

    public void setLink(String link) {
        this.link = link;
    }
}
