package com.galrenix.forum.wedgit.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.widget.TextView;

import com.galrenix.forum.R;

import app.account.PageLauncher;

/** Tells the user of the level reached; its button opens the level's page. */
public class LevelUpDialog extends Dialog {
    public static final Companion Companion = new Companion();

    public static final class Companion {
        public LevelUpDialog newInstance(Activity activity) {
            return new LevelUpDialog(activity);
        }
    }

    private final TextView levelView;
    private final TextView levelNameView;
    private final TextView rankView;
    private String link;

    public LevelUpDialog(Activity activity) {
        super(activity);
        setContentView(R.layout.dialog_level_up);
        levelView = findViewById(R.id.tv_level);
        levelNameView = findViewById(R.id.tv_level_name);
        rankView = findViewById(R.id.tv_rank);
        findViewById(R.id.btn_link).setOnClickListener(v -> {
            PageLauncher.launch(activity, link);
            dismiss();
        });
    }

    public void setLevel(int level) {
        levelView.setText("Lv." + level);
    }

    public void setLevelName(String levelName) {
        levelNameView.setText(levelName);
    }

    public void setRank(int rank) {
        rankView.setText(String.valueOf(rank));
    }

    public void setLink(String link) {
        this.link = link;
    }
}
