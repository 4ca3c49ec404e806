/*
 * A dialog asking the user to turn notifications on. Both buttons dismiss it, and "open" then
 * starts the system's notification settings screen for this app, identified by its package name.
 */
package app.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;

import com.galrenix.forum.R;

/** Asks the user to let the app show notifications; "open" leads to the app's notification settings. */
public class NotificationReminderDialog extends Dialog {
    public NotificationReminderDialog(final Context context) {
        super(context, R.style.DialogTheme);
        setContentView(R.layout.dialog_notification_reminder);
        findViewById(R.id.btn_open).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissed before the settings screen starts, so the dialog is gone when the user
                // comes back.
                dismiss();
                context.startActivity(new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS)
                        .putExtra(Settings.EXTRA_APP_PACKAGE, context.getPackageName()));
            }
        });
        findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
