package com.galrenix.forum.wedgit.dialog;

import android.app.Activity;
import android.app.Dialog;

import com.galrenix.forum.R;

import app.account.PageLauncher;

/** An affair's dialog: its layout's button (btn_link) opens the page the link names and closes the dialog. */
public abstract class LinkDialog extends Dialog {
    private String link;

    /**
     * Package-private: only the dialogs in this package subclass it.
     */
    LinkDialog(Activity activity, int layoutResId) {
        super(activity);
        setContentView(layoutResId);
        findViewById(R.id.btn_link).setOnClickListener(v -> {
            // The link is read at tap time, so setLink may be called any time after construction.
            PageLauncher.launch(activity, link);
            dismiss();
        });
    }

    public void setLink(String link) {
        this.link = link;
    }
}
