/*
 * Shows a finished task's title, description and rank in the dialog_finish_task layout. LinkDialog
 * sets that layout and wires its link button, so callers fill the three texts and set the link
 * before showing the dialog.
 */
package com.galrenix.forum.wedgit.dialog;

import android.app.Activity;
import android.widget.TextView;

import com.galrenix.forum.R;

/** Tells the user a task is finished; its button opens the task's page. */
public class FinishTaskDialog extends LinkDialog {
    public static final Companion Companion = new Companion();

    public static final class Companion {
        public FinishTaskDialog newInstance(Activity activity) {
            return new FinishTaskDialog(activity);
        }
    }

    private final TextView titleView;
    private final TextView descView;
    private final TextView rankView;

    /**
     * The base constructor must run first, because it sets the content view that these lookups
     * search; a layout without one of these ids leaves that field null, and its setter would
     * throw.
     */
    public FinishTaskDialog(Activity activity) {
        super(activity, R.layout.dialog_finish_task);
        titleView = findViewById(R.id.tv_title);
        descView = findViewById(R.id.tv_desc);
        rankView = findViewById(R.id.tv_rank);
    }

    public void setTaskTitle(String title) {
        titleView.setText(title);
    }

    public void setDesc(String desc) {
        descView.setText(desc);
    }

    public void setRank(String rank) {
        rankView.setText(rank);
    }
}
