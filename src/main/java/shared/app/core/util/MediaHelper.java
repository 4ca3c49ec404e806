package shared.app.core.util;

import java.io.File;

public class MediaHelper {
    /** The file's size in units of 1024^unit bytes (1 KB, 2 MB). */
    public static double calcSize(String path, int unit) {
        // A missing file has length 0. E.g. 1536 bytes with unit 1 gives 1.5.
        return new File(path).length() / Math.pow(1024, unit);
    }
}
