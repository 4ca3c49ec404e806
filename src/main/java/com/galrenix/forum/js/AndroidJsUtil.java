package com.galrenix.forum.js;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import app.network.request.HttpRequest;
import common.util.Logger;
import okhttp3.Request;
import okhttp3.Response;

/** The JS file that the app's web pages load, kept on the device by version. */
public class AndroidJsUtil {
    /** Downloads the JS file of that version from url into dir, named by the version; runs on the caller's thread. */
    public static boolean downLoadFile(String dir, String version, String url) {
        // The file is named by the version alone, so each version has exactly one file in dir.
        File file = new File(dir, version);
        file.getParentFile().mkdirs();
        // Bytes are written under .part and renamed only once complete, so an interrupted download
        // never shows up under the version's name.
        File part = new File(dir, version + ".part");
        try (Response response = HttpRequest.client.newCall(new Request.Builder().url(url).build()).execute()) {
            if (!response.isSuccessful()) {
                // A non-2xx reply takes the same failure path and deletes the partial file.
                throw new IOException("HTTP " + response.code());
            }
            try (InputStream in = response.body().byteStream(); OutputStream out = new FileOutputStream(part)) {
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) > 0; ) {
                    out.write(buffer, 0, n);
                }
            }
            return part.renameTo(file);
        } catch (IOException | IllegalArgumentException e) {
            Logger.warn("js download failed: " + e);
            part.delete();
            return false;
        }
    }
}
