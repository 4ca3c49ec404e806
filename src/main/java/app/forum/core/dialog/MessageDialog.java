/*
 * Builds a dialog from the dialog_message layout and fills in its title, message and buttons.
 * setContent shows the title, the message and the confirm button. showInfo hides the title, shows
 * the second button too, and then shows the dialog. The other setters only change text, colour or
 * listener and do not show the dialog.
 */
package app.forum.core.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.galrenix.forum.R;

/** A dialog with a title, a message and one confirm button. */
public class MessageDialog extends Dialog {
    private final TextView titleView;
    private final TextView messageView;
    private final Button confirmButton;
    private final Button cancelButton;

    public MessageDialog(Context context) {
        super(context);
        setContentView(R.layout.dialog_message);
        titleView = findViewById(R.id.tv_title);
        messageView = findViewById(R.id.tv_message);
        // Every view comes from dialog_message, so the layout must hold all four ids, or the
        // setters below fail on a null view.
        confirmButton = findViewById(R.id.btn_confirm);
        cancelButton = findViewById(R.id.btn_cancel);
    }

    public static MessageDialog create(Context context) {
        return new MessageDialog(context);
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    public void setMessage(String message) {
        messageView.setText(message);
    }

    public void setMessageColor(int color) {
        messageView.setTextColor(color);
    }

    public void setConfirmText(String text) {
        confirmButton.setText(text);
    }

    public void setConfirmTextColor(int color) {
        confirmButton.setTextColor(color);
    }

    /**
     * The dialog does not close on its own here, so the listener must dismiss it when the dialog
     * should close.
     */
    public void setConfirmListener(View.OnClickListener listener) {
        confirmButton.setOnClickListener(listener);
    }

    public Button getConfirmButton() {
        return confirmButton;
    }

    /** The second button, shown by showInfo. */
    public Button getNegativeButton() {
        // No click listener is set on this button here, so callers set one on the button returned.
        return cancelButton;
    }

    /** Shows the title, the message and the one button. */
    public void setContent(String title, String message, String button) {
        titleView.setText(title);
        messageView.setText(message);
        confirmButton.setText(button);
        show();
    }

    /** Shows the message with two buttons: the confirm button (positive) and the negative one. */
    public void showInfo(String message, String positive, String negative) {
        // Once hidden, the title stays hidden, because setContent sets its text but does not make
        // it visible again.
        titleView.setVisibility(View.GONE);
        messageView.setText(message);
        confirmButton.setText(positive);
        cancelButton.setText(negative);
        cancelButton.setVisibility(View.VISIBLE);
        show();
    }
}
