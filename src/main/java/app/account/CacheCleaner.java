/*
 * Empties the internal and external cache directories depth-first; the two roots themselves are
 * kept.
 */
package app.account;

import android.content.Context;

import java.io.File;

/** Deletes the app's cached files. */
public class CacheCleaner {
    public static void clear(Context context) {
        deleteContents(context.getCacheDir());
        deleteContents(context.getExternalCacheDir());
    }

    private static void deleteContents(File dir) {
        // Null for a missing directory or a plain file, which ends the recursion.
        File[] files = dir == null ? null : dir.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            deleteContents(file);
            file.delete();
        }
    }
}
