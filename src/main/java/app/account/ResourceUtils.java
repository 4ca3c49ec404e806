package app.account;

import android.content.Context;
import android.widget.Toast;

import java.io.File;

import app.common.util.ContextHolder;

public class ResourceUtils {
    public static String getString(int resId) {
        return ContextHolder.getContext().getString(resId);
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /** Creates the directory and its parents where missing. */
    public static void makeDirs(String dir) {
        new File(dir).mkdirs();
    }

    /** Deletes the files in the directory, keeping the directory itself. */
    public static void clearDir(String dir) {
        File[] files = new File(dir).listFiles();
        if (files != null) {
            for (File file : files) {
                if (file.isDirectory()) {
                    clearDir(file.getPath());
                }
                file.delete();
            }
        }
    }

    public static void showToast(String text) {
        Toast.makeText(ContextHolder.getContext(), text, Toast.LENGTH_SHORT).show();
    }
}
