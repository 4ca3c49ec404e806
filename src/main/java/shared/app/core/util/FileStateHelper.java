package shared.app.core.util;

import java.io.File;

import app.storage.StoragePaths;

public class FileStateHelper {
    /** 1 when the file is the user's own (outside the app's folders) and must not be deleted, else 0. */
    public static int getState(String path) {
        String absolute = new File(path).getAbsolutePath();
        // The trailing separator keeps a sibling folder with the same prefix out. With appDir
        // "/a/app", "/a/app2/x" gives 1, and so does the folder itself.
        if (absolute.startsWith(new File(StoragePaths.appDir).getAbsolutePath() + File.separator)
                || absolute.startsWith(new File(StoragePaths.picturesAppDir).getAbsolutePath() + File.separator)) {
            return 0;
        }
        return 1;
    }
}
