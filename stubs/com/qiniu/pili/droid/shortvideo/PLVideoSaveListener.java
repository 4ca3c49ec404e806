/*
 * Stand-in for Qiniu's short-video SDK (com.qiniu.pili.droid.shortvideo), native code that can't run here:
 * see PLShortVideoTranscoder.
 */
package com.qiniu.pili.droid.shortvideo;

public interface PLVideoSaveListener {
    void onSaveVideoSuccess(String path);

    void onSaveVideoFailed(int errorCode);

    void onSaveVideoCanceled();

    void onProgressUpdate(float progress);
}
