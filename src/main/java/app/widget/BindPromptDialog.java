/*
 * Builds a two-button prompt from the dialog_bind_prompt layout and hands out its message view and
 * both buttons, so the caller attaches its own click handling. setup fills all three texts and
 * shows the dialog in one call.
 */
package app.widget;

import android.app.Dialog;
import android.content.Context;
import android.widget.Button;
import android.widget.TextView;

import com.galrenix.forum.R;

/** A dialog with a message and two buttons. */
public class BindPromptDialog extends Dialog {
    private final TextView messageView;
    private final Button cancelButton;
    private final Button confirmButton;

    public BindPromptDialog(Context context) {
        super(context);
        // The layout has to be set before the lookups below, since findViewById searches only the
        // content already set.
        setContentView(R.layout.dialog_bind_prompt);
        messageView = findViewById(R.id.tv_message);
        cancelButton = findViewById(R.id.btn_cancel);
        confirmButton = findViewById(R.id.btn_confirm);
    }

    /** Sets the texts and shows the dialog. */
    public void setup(String message, String cancelText, String confirmText) {
        messageView.setText(message);
        cancelButton.setText(cancelText);
        confirmButton.setText(confirmText);
        show();
    }

    public TextView getMessageView() {
        return messageView;
    }

    public Button getCancelButton() {
        return cancelButton;
    }

    public Button getConfirmButton() {
        return confirmButton;
    }
}
