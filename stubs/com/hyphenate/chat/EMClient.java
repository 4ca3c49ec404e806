/*
 * Stand-in for the Hyphenate (Easemob) chat SDK's client, which needs native libraries and its servers.
 * A plain in-memory client: who is logged in; no chat server behind it. Callbacks run at once on the caller's thread.
 */
package com.hyphenate.chat;

import com.hyphenate.EMCallBack;

public class EMClient {
    private static final EMClient instance = new EMClient();

    /** The chat user logged in on this device, or null. */
    public volatile String currentUser;
    /** Whether the chat server answers; while false, calls that need it fail. */
    public volatile boolean serverReachable = true;

    public static EMClient getInstance() {
        return instance;
    }

    /** Logs the chat user out; unbindToken also tells the server to stop pushing to this device, which needs the server. */
    public void logout(boolean unbindToken, EMCallBack callback) {
        if (unbindToken && !serverReachable) {
            if (callback != null) {
                callback.onError(300, "chat server not reachable");
            }
            return;
        }
        currentUser = null;
        if (callback != null) {
            callback.onSuccess();
        }
    }
}
