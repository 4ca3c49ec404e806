/*
 * Stand-in for the Qiniu storage client (com.qiniu.android): see UploadManager.
 */
package com.qiniu.android.http;

/** How an upload went: the HTTP status (-1 a network failure, -3 no file to upload) and the error text. */
public class ResponseInfo {
    public final int statusCode;
    public final String error;

    public ResponseInfo(int statusCode, String error) {
        this.statusCode = statusCode;
        this.error = error;
    }

    public boolean isOK() {
        return statusCode == 200 && error == null;
    }

    @Override
    public String toString() {
        return "{statusCode: " + statusCode + ", error: " + error + "}";
    }
}
