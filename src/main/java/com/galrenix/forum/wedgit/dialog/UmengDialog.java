/*
 * Builds a themed dialog from the dialog_umeng layout. setContent fills the title and text, and
 * setButtons labels both buttons and routes their taps to one listener. Each tap dismisses the
 * dialog before the listener is called.
 */
package com.galrenix.forum.wedgit.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.galrenix.forum.R;

/** Shows a push message: its title and text, a confirm and a cancel button; either closes it. */
public class UmengDialog extends Dialog {
    private final TextView titleView;
    private final TextView contentView;
    private final Button confirmButton;
    private final Button cancelButton;

    public UmengDialog(Context context) {
        super(context, R.style.DialogTheme);
        setContentView(R.layout.dialog_umeng);
        titleView = findViewById(R.id.tv_title);
        contentView = findViewById(R.id.tv_content);
        confirmButton = findViewById(R.id.btn_confirm);
        cancelButton = findViewById(R.id.btn_cancel);
    }

    public void setContent(String title, String content) {
        titleView.setText(title);
        contentView.setText(content);
    }

    /**
     * Until this is called the buttons have no click handlers. The listener must be non-null,
     * because both handlers call it.
     */
    public void setButtons(String confirm, String cancel, final OnDialogClickListener listener) {
        confirmButton.setText(confirm);
        cancelButton.setText(cancel);
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissing first means the listener runs with the dialog already closing, so it
                // can open another dialog or screen.
                dismiss();
                listener.onConfirm(v);
            }
        });
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                listener.onCancel(v);
            }
        });
    }

    /**
     * onCancel fires only from the cancel button; closing the dialog with back or an outside touch
     * calls neither method.
     */
    public interface OnDialogClickListener {
        void onCancel(View v);

        void onConfirm(View v);
    }
}
