/*
 * Stand-in for the Hyphenate (Easemob) chat SDK, which needs native libraries and its servers:
 * the callback of the chat client's calls.
 */
package com.hyphenate;

public interface EMCallBack {
    void onSuccess();

    void onError(int code, String error);

    void onProgress(int progress, String status);
}
