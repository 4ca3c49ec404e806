/*
 * Stand-in for the Qiniu storage client (com.qiniu.android): see UploadManager.
 */
package com.qiniu.android.storage;

import com.qiniu.android.http.ResponseInfo;

import org.json.JSONObject;

public interface UpCompletionHandler {
    /** Called on the main thread when an upload ends; response is the upload server's JSON answer, or null. */
    void complete(String key, ResponseInfo info, JSONObject response);
}
