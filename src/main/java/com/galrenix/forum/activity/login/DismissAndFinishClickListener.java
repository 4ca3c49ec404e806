/*
 * Click listener for a MessageDialog button that dismisses the dialog, posts a ResetEvent on the
 * application bus and then finishes the registration activity held by the callback.
 */
package com.galrenix.forum.activity.login;

import android.view.View;

import com.galrenix.forum.MyApplication;

import app.forum.core.dialog.MessageDialog;
import app.forum.core.event.ResetEvent;

public class DismissAndFinishClickListener implements View.OnClickListener {
    public final MessageDialog dialog;
    public final ThirdLoginRegisterCallback callback;

    public DismissAndFinishClickListener(ThirdLoginRegisterCallback callback, MessageDialog dialog) {
        this.callback = callback;
        this.dialog = dialog;
    }

    @Override public void onClick(View v) {
      dialog.dismiss();
      MyApplication.getBus().post(new ResetEvent());
      callback.activity.finish();
    }
}
