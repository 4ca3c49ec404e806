/*
 * Stand-in for the Qiniu storage client (com.qiniu.android): see UploadManager. The app passes no options.
 */
package com.qiniu.android.storage;

public class UploadOptions {
}
