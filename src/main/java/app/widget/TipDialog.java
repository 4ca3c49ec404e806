/*
 * A one-button notice in DialogTheme. The constructor inflates dialog_tip and keeps its title,
 * content and button views, and setContent fills them. The caller shows the dialog and wires the
 * button through getButton.
 */
package app.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.galrenix.forum.R;

/** A notice with one button. */
public class TipDialog extends Dialog {
    private final TextView titleView;
    private final TextView contentView;
    private final Button button;

    public TipDialog(Context context) {
        super(context, R.style.DialogTheme);
        setContentView(R.layout.dialog_tip);
        titleView = findViewById(R.id.tv_title);
        contentView = findViewById(R.id.tv_content);
        button = findViewById(R.id.btn_confirm);
    }

    /** Sets the texts; an empty title is not shown. */
    public void setContent(String title, String content, String buttonText) {
        titleView.setText(title);
        // Both null and "" hide the title so the content moves up; any other title makes it
        // visible again.
        titleView.setVisibility(title == null || title.isEmpty() ? View.GONE : View.VISIBLE);
        contentView.setText(content);
        button.setText(buttonText);
    }

    public View getButton() {
        return button;
    }
}
