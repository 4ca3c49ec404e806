/*
 * Builds a two-button dialog from one layout. The constructor inflates the layout and keeps the
 * title, message and button views, so setContent and the listener setters only fill those views
 * in. getMessageView returns the message view so callers can change it beyond its text.
 */
package shared.app.core.view.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.galrenix.forum.R;

/** A prompt with a title, a message and two buttons. */
public class RedPacketDialog extends Dialog {
    private final TextView titleView;
    private final TextView messageView;
    private final Button positiveButton;
    private final Button negativeButton;

    public RedPacketDialog(Activity activity) {
        super(activity);
        // The content view has to be set before the lookups below. Otherwise findViewById returns
        // null and the final fields hold null.
        setContentView(R.layout.dialog_red_packet);
        titleView = findViewById(R.id.tv_title);
        messageView = findViewById(R.id.tv_message);
        positiveButton = findViewById(R.id.btn_positive);
        negativeButton = findViewById(R.id.btn_negative);
    }

    public void setContent(String title, String message, String positive, String negative) {
        titleView.setText(title);
        messageView.setText(message);
        positiveButton.setText(positive);
        negativeButton.setText(negative);
    }

    public TextView getMessageView() {
        return messageView;
    }

    public void setPositiveListener(View.OnClickListener listener) {
        positiveButton.setOnClickListener(listener);
    }

    public void setNegativeListener(View.OnClickListener listener) {
        negativeButton.setOnClickListener(listener);
    }
}
