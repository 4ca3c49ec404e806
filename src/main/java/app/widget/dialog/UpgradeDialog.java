/*
 * An app-update prompt with two modes keyed on apkPath. showDownload clears the path, so ok asks
 * the listener to download; showInstall sets it, so ok opens the system installer on that file.
 * setForceTip makes the update forced by hiding cancel and stopping back-press cancelling.
 * setProgressText reveals a progress line. No code here dismisses the dialog; that is left to the
 * listener.
 */
package app.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.galrenix.forum.R;

import java.io.File;

/** Tells of a new version: download it, or install the apk already downloaded. A forced update has no cancel. */
public class UpgradeDialog extends Dialog {
    private final TextView contentView;
    private final TextView forceTipView;
    private final TextView progressView;
    private final Button okButton;
    private final Button cancelButton;
    /**
     * Null until setOnUpgradeListener is called; while null, ok in download mode and cancel do
     * nothing.
     */
    private OnUpgradeListener listener;
    /**
     * Null means download mode and a path means install mode; only showDownload and showInstall
     * set it.
     */
    private String apkPath;

    public UpgradeDialog(Context context) {
        super(context, R.style.DialogTheme);
        setContentView(R.layout.dialog_upgrade);
        contentView = findViewById(R.id.tv_content);
        forceTipView = findViewById(R.id.tv_force_tip);
        progressView = findViewById(R.id.tv_progress);
        okButton = findViewById(R.id.btn_ok);
        cancelButton = findViewById(R.id.btn_cancel);
        // A tap outside never closes the dialog; unless setForceTip was called, back still cancels
        // it.
        setCanceledOnTouchOutside(false);
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (apkPath != null) {
                    install();
                } else if (listener != null) {
                    listener.onDownload();
                }
            }
        });
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onCancel();
                }
            }
        });
    }

    public void showDownload(String content, String url) {
        apkPath = null;
        contentView.setText(content);
        okButton.setText(R.string.upgrade_download);
        show();
    }

    public void showInstall(String content, String apkPath) {
        this.apkPath = apkPath;
        contentView.setText(content);
        okButton.setText(R.string.upgrade_install);
        show();
    }

    /** Makes the update forced: the tip shows, and the dialog can't be cancelled. */
    public void setForceTip(String tip) {
        forceTipView.setText(tip);
        forceTipView.setVisibility(View.VISIBLE);
        cancelButton.setVisibility(View.GONE);
        setCancelable(false);
    }

    public void setProgressText(String text) {
        progressView.setText(text);
        progressView.setVisibility(View.VISIBLE);
    }

    public void setOnUpgradeListener(OnUpgradeListener listener) {
        this.listener = listener;
    }

    private void install() {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(new File(apkPath)), "application/vnd.android.package-archive");
        // The new-task flag lets the installer start even when the dialog's context is not an
        // activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        getContext().startActivity(intent);
    }

    public interface OnUpgradeListener {
        void onDownload();

        void onCancel();
    }
}
