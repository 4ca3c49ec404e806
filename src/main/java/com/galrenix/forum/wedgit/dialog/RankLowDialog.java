package com.galrenix.forum.wedgit.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.widget.TextView;

import com.galrenix.forum.R;

import app.account.PageLauncher;

/** Tells that the user's rank is too low for what was asked; its button opens the page the link names. */
public class RankLowDialog extends Dialog {
    public static final Companion Companion = new Companion();

    public static final class Companion {
        public RankLowDialog newInstance(Activity activity) {
            return new RankLowDialog(activity);
        }
    }

    private final TextView descView;
    private String link;

    public RankLowDialog(Activity activity) {
        super(activity);
        setContentView(R.layout.dialog_rank_low);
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
