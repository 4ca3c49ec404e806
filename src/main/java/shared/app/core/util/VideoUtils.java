package shared.app.core.util;

import android.media.MediaMetadataRetriever;

import androidx.core.util.Pair;

import java.io.File;
import java.io.FileNotFoundException;

public class VideoUtils {
    private static final int MAX_SHORT_SIDE = 720;
    private static final int MAX_BITRATE = 2_000_000;

    /** The video's length in ms, 0 when it can't be read. */
    public static long getVideoDuration(String path) {
        // Releasing in finally frees the retriever even when reading fails.
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            String duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            return duration == null ? 0 : Long.parseLong(duration);
        } catch (RuntimeException e) {
            return 0;
        } finally {
            try {
                retriever.release();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /** Checks that the video to transcode is there. */
    public static void prepareVideo(String path) throws FileNotFoundException {
        // isFile is false for a directory as well as for a missing path.
        if (!new File(path).isFile()) {
            throw new FileNotFoundException(path);
        }
    }

    /** The size to transcode to: the shorter side at most 720, both sides even. */
    public static Pair<Integer, Integer> calcTargetSize(int width, int height) {
        int shortSide = Math.min(width, height);
        // Video is only ever scaled down: a short side of 720 or less keeps scale 1. E.g.
        // 1920x1080 gives 1280x720, while 719x405 is not scaled and evens down to 718x404. Zero
        // sizes give 0.
        double scale = shortSide > MAX_SHORT_SIDE ? (double) MAX_SHORT_SIDE / shortSide : 1;
        return new Pair<>((int) (width * scale) / 2 * 2, (int) (height * scale) / 2 * 2);
    }

    /** The bitrate to transcode to: the video's own, at most 2 Mbit/s (that when unknown). */
    public static int calcTargetBitrate(int bitrate) {
        // A bitrate of 0 or less counts as unknown. E.g. 1_500_000 stays, 8_000_000 becomes
        // 2_000_000.
        return bitrate <= 0 || bitrate > MAX_BITRATE ? MAX_BITRATE : bitrate;
    }
}
