/*
 * Stand-in for the maker's skin library, which no registry serves: the app's drawables by name, taken from the
 * loaded skin when it has them. A skin is a zip of images named "<type>/<name>.png" (see SkinApkManager).
 */
package com.qianfanyun.skinlibrary.resource;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class ResourcesHelper {
    private static ZipFile skin;

    /** The drawable of that type and name, from the skin if it has one, else the app's; null when neither has. */
    public static Drawable getDrawableByResEntry(Context context, String resType, String name) {
        if (name == null) {
            return null;
        }
        ZipEntry entry = skin == null ? null : skin.getEntry(resType + "/" + name + ".png");
        if (entry != null) {
            try (InputStream in = skin.getInputStream(entry)) {
                return new BitmapDrawable(context.getResources(), BitmapFactory.decodeStream(in));
            } catch (IOException e) {
                // the app's own drawable then
            }
        }
        int id = context.getResources().getIdentifier(name, resType, context.getPackageName());
        return id == 0 ? null : ContextCompat.getDrawable(context, id);
    }

    /** Loads the skin kept on the device (SkinApkManager), or goes back to the app's own drawables when there is none. */
    public static synchronized void loadResource(Context context) throws IOException {
        File file = SkinApkManager.localApk(context);
        skin = file.exists() ? new ZipFile(file) : null;
    }
}
