/*
 * Does file chores: copies with overwrite, appends entries to an error log under the app folder,
 * and deletes a path along with anything beneath it.
 */
package shared.app.core.util;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import app.storage.StoragePaths;

public class FileHelper {
    public static boolean copyFile(String source, String target) {
        try {
            // REPLACE_EXISTING overwrites a target that already exists. A missing source or an
            // unwritable target ends in the catch and returns false.
            Files.copy(new File(source).toPath(), new File(target).toPath(), StandardCopyOption.REPLACE_EXISTING);
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    /** Appends the entry to the app's error log (error_log.txt in the app's folder). */
    public static void writeErrorLog(String entry) {
        File dir = new File(StoragePaths.appDir);
        dir.mkdirs();
        // The true argument opens the file for appending, and the blank line after each entry
        // keeps entries apart. Write failures are only printed.
        try (Writer writer = new FileWriter(new File(dir, "error_log.txt"), true)) {
            writer.write(entry + "\n\n");
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /** Deletes the file, or the directory with all it holds. */
    public static void deleteFile(File file) {
        // listFiles is null for a plain file or an unreadable directory, so a plain file goes
        // straight to the single delete. Children are deleted first because a non-empty directory
        // won't delete.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteFile(child);
            }
        }
        file.delete();
    }

    public static void deleteFile(String path) {
        deleteFile(new File(path));
    }
}
