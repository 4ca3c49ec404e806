package app.account;

import android.content.Context;
import android.widget.Toast;

import java.io.File;

import java.io.File;

import app.common.util.ContextHolder;

public class ResourceUtils {
    private static final long FAST_CLICK_MS = 500;
    private static long lastClickTime;

    public static String getString(int resId) {
        return ContextHolder.getContext().getString(resId);
    }

    public static CharSequence getText(int resId) {
        return ContextHolder.getContext().getText(resId);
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

    public static int dpToPx(Context context, float dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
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

    /** True for a tap that comes within half a second of the last one, so that it can be dropped. */
    public static boolean isFastClick() {
        long now = System.currentTimeMillis();
        if (now - lastClickTime < FAST_CLICK_MS) {
            return true;
        }
        lastClickTime = now;
        return false;
    }
}
