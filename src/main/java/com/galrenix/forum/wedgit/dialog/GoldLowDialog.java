package com.galrenix.forum.wedgit.dialog;

import android.app.Activity;
import android.widget.TextView;

import com.galrenix.forum.R;

/** Tells that the user has too little gold for what was asked; its button opens the page the link names. */
public class GoldLowDialog extends RankLowDialog {
    public static final Companion Companion = new Companion();

    public static final class Companion {
        public GoldLowDialog newInstance(Activity activity) {
            return new GoldLowDialog(activity);
        }
    }

    public GoldLowDialog(Activity activity) {
        // Reuses the rank-low layout and its description; only the button's label differs.
        super(activity);
        ((TextView) findViewById(R.id.btn_link)).setText("获取金币");
    }
}
