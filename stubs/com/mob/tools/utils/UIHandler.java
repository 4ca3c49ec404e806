/*
 * Stand-in for MobTools' UIHandler (used with ShareSDK): hands a message to a callback on the main thread. The message
 * itself is not queued, so the callback may send it on to a handler of its own (as ThirdPartyLogin does).
 */
package com.mob.tools.utils;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

public class UIHandler {
    public static boolean sendMessage(final Message msg, final Handler.Callback callback) {
        return new Handler(Looper.getMainLooper()).post(() -> callback.handleMessage(msg));
    }

    public static boolean sendEmptyMessage(int what, Handler.Callback callback) {
        Message msg = new Message();
        msg.what = what;
        return sendMessage(msg, callback);
    }
}
