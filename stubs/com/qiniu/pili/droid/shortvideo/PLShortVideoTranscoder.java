/*
 * Stand-in for Qiniu's short-video SDK (com.qiniu.pili.droid.shortvideo), native code that can't run here.
 * "Transcoding" copies the source video to the destination unchanged, then reports success (or failure, code -1,
 * when the copy fails).
 */
package com.qiniu.pili.droid.shortvideo;

import android.content.Context;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

public class PLShortVideoTranscoder {
    private final String source;
    private final String destination;

    public PLShortVideoTranscoder(Context context, String source, String destination) {
        this.source = source;
        this.destination = destination;
    }

    /**
     * Width, height and bitrate are ignored here, and the video is only copied, while Qiniu's
     * transcoder re-encodes it to them.
     */
    public boolean transcode(int width, int height, int bitrate, PLVideoSaveListener listener) {
        try {
            Files.copy(new File(source).toPath(), new File(destination).toPath(), StandardCopyOption.REPLACE_EXISTING);
        } catch (IOException e) {
            listener.onSaveVideoFailed(-1);
            return false;
        }
        listener.onProgressUpdate(1f);
        listener.onSaveVideoSuccess(destination);
        return true;
    }
}
