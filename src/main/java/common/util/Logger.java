/*
 * Thin static wrappers over android.util.Log. The one-argument methods write under the fixed tag
 * "forum" and the two-argument ones under the caller's tag; log and debug(tag, msg) both write at
 * debug level. info(Object) passes its argument through String.valueOf, so null logs as "null".
 */
package common.util;

import android.util.Log;

/** The app's log: lines under the app's tag or a given one. */
public class Logger {
    private static final String TAG = "forum";

    public static void log(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void warn(String msg) {
        Log.w(TAG, msg);
    }

    public static void error(String msg) {
        Log.e(TAG, msg);
    }

    public static void debug(String msg) {
        Log.d(TAG, msg);
    }

    public static void debug(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void info(Object msg) {
        Log.i(TAG, String.valueOf(msg));
    }

    public static void info(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void error(String tag, String msg) {
        Log.e(tag, msg);
    }
}
