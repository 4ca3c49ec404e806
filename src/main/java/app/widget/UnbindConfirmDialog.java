/*
 * A confirm-and-cancel dialog on dialog_unbind_confirm whose texts are set and shown in one call.
 * setInfo passes plain text on to setSpannedInfo, which also accepts styled content. setShowTitle
 * has to come before either of them, because the title's visibility is read only when the texts
 * are set. The buttons carry no listeners here, so callers attach their own.
 */
package app.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galrenix.forum.R;

/** A question with a confirm and a cancel button; setting its texts shows it. */
public class UnbindConfirmDialog extends Dialog {
    private final LinearLayout container;
    private final TextView titleView;
    private final TextView contentView;
    private final Button confirmButton;
    private final Button cancelButton;
    /**
     * True by default; false hides the title even when a title text is given.
     */
    private boolean showTitle = true;

    public UnbindConfirmDialog(Context context) {
        this(context, R.style.DialogTheme);
    }

    public UnbindConfirmDialog(Context context, int themeResId) {
        super(context, themeResId);
        setContentView(R.layout.dialog_unbind_confirm);
        container = findViewById(R.id.ll_container);
        titleView = findViewById(R.id.tv_title);
        contentView = findViewById(R.id.tv_content);
        confirmButton = findViewById(R.id.btn_confirm);
        cancelButton = findViewById(R.id.btn_cancel);
    }

    public void setShowTitle(boolean showTitle) {
        this.showTitle = showTitle;
    }

    public void setInfo(String title, String content, String confirm, String cancel) {
        setSpannedInfo(title, content, confirm, cancel);
    }

    public void setSpannedInfo(String title, CharSequence content, String confirm, String cancel) {
        titleView.setText(title);
        // Visibility follows showTitle, not the text, so an empty title still leaves a visible,
        // blank title view while showTitle is true.
        titleView.setVisibility(showTitle ? View.VISIBLE : View.GONE);
        contentView.setText(content);
        confirmButton.setText(confirm);
        cancelButton.setText(cancel);
        show();
    }

    /** The box of the texts and buttons (in a FrameLayout). */
    public LinearLayout getContainer() {
        return container;
    }

    public TextView getContentView() {
        return contentView;
    }

    public Button getConfirmButton() {
        return confirmButton;
    }

    public Button getCancelButton() {
        return cancelButton;
    }
}
