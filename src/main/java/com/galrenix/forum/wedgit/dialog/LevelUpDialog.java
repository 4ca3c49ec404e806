/*
 * Fills the dialog_level_up layout with a level, its name and a rank. LinkDialog sets the layout
 * and wires the link button, and callers set these values and the link before showing the dialog.
 */
package com.galrenix.forum.wedgit.dialog;

import android.app.Activity;
import android.widget.TextView;

import com.galrenix.forum.R;

/** Tells the user of the level reached; its button opens the level's page. */
public class LevelUpDialog extends LinkDialog {
    public static final Companion Companion = new Companion();

    public static final class Companion {
        public LevelUpDialog newInstance(Activity activity) {
            return new LevelUpDialog(activity);
        }
    }

    private final TextView levelView;
    private final TextView levelNameView;
    private final TextView rankView;

    public LevelUpDialog(Activity activity) {
        super(activity, R.layout.dialog_level_up);
        levelView = findViewById(R.id.tv_level);
        levelNameView = findViewById(R.id.tv_level_name);
        rankView = findViewById(R.id.tv_rank);
    }

    /**
     * Prefixes the number, so level 3 reads "Lv.3".
     */
    public void setLevel(int level) {
        levelView.setText("Lv." + level);
    }

    public void setLevelName(String levelName) {
        levelNameView.setText(levelName);
    }

    /**
     * Converted to a string because an int passed to setText would be taken as a string resource
     * id.
     */
    public void setRank(int rank) {
        rankView.setText(String.valueOf(rank));
    }
}
