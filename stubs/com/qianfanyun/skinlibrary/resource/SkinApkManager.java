/*
 * Stand-in for the maker's skin library, which no registry serves: the skin file kept on the device,
 * copied from the app's assets (see ResourcesHelper).
 */
package com.qianfanyun.skinlibrary.resource;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class SkinApkManager {
    static File localApk(Context context) {
        return new File(context.getFilesDir(), "skin/skin.apk");
    }

    public static void copyApkToLocal(Context context, String assetName) throws IOException {
        File file = localApk(context);
        file.getParentFile().mkdirs();
        try (InputStream in = context.getAssets().open(assetName); OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
        }
    }

    public static boolean deleteApk(Context context) {
        return localApk(context).delete();
    }
}
