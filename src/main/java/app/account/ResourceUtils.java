package app.account;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.core.app.NotificationManagerCompat;

import com.galrenix.forum.activity.WebviewActivity;

import java.io.File;
import java.nio.charset.StandardCharsets;

import java.io.File;

import app.common.util.ContextHolder;
import app.common.util.PreferenceStore;
import app.storage.StoragePaths;
import common.util.Logger;
import core.data.account.AccountManager;

public class ResourceUtils {
    private static final int FAST_CLICK_MS = 500;
    /**
     * One static time shared by every fast-click check, so a tap in one screen counts against taps
     * in another.
     */
    private static long lastClickTime;

    public static String getString(int resId) {
        return ContextHolder.getContext().getString(resId);
    }

    /** The phone number with its middle hidden: "138****0001". */
    public static String maskPhone(String phone) {
        // Numbers under 7 characters come back unmasked. "13800000001" becomes "138****0001",
        // keeping the first 3 and the last 4.
        if (phone == null || phone.length() < 7) {
            return phone;
        }
        return phone.substring(0, 3) + "****" + phone.substring(phone.length() - 4);
    }

    /** The mail address with most of its name hidden: "ann****@example.com". */
    public static String maskEmail(String email) {
        int at = email == null ? -1 : email.indexOf('@');
        // No '@', or nothing before it, gives the text back as it is.
        if (at <= 0) {
            return email;
        }
        return email.substring(0, Math.min(3, at)) + "****" + email.substring(at);
    }

    /** Whether the app of the package is installed on this device. */
    public static boolean isAppInstalled(Context context, String packageName) {
        try {
            // On Android 11 and later, an app hidden by the package visibility rules also counts
            // as not installed.
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /** A password as the server takes it: the UTF-8 bytes in Base64. */
    public static String encodePassword(String password) {
        // NO_WRAP keeps long passwords free of line breaks.
        return Base64.encodeToString(password.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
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

    /** The screen's full height, system bars included. */
    public static int getRealScreenHeight(WindowManager windowManager) {
        DisplayMetrics metrics = new DisplayMetrics();
        // Unlike getScreenHeight, this counts the status and navigation bars.
        windowManager.getDefaultDisplay().getRealMetrics(metrics);
        return metrics.heightPixels;
    }

    public static int dpToPx(Context context, float dp) {
        // Rounds half up: at density 1.5, 3 dp is 4.5 px, which becomes 5.
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    /** True for a tap that comes within ms of the last one, so that it can be dropped. */
    public static synchronized boolean isFastClick(int ms) {
        long now = System.currentTimeMillis();
        // Dropped taps don't move lastClickTime. With taps every 300 ms and a 500 ms limit, the
        // taps at 0 and 600 pass and the one at 300 is dropped.
        if (now - lastClickTime < ms) {
            return true;
        }
        lastClickTime = now;
        return false;
    }

    /** Creates the directory and its parents where missing. */
    public static void makeDirs(String dir) {
        // The result is ignored; a directory that already exists is left as it is.
        new File(dir).mkdirs();
    }

    /** Deletes the files in the directory, keeping the directory itself. */
    public static void clearDir(String dir) {
        // listFiles() is null when the path is missing or is not a directory.
        File[] files = new File(dir).listFiles();
        if (files != null) {
            for (File file : files) {
                if (file.isDirectory()) {
                    // Subdirectories are emptied first so that delete() can remove them. Only the
                    // top directory is kept.
                    clearDir(file.getPath());
                }
                file.delete();
            }
        }
    }

    public static void showToast(String text) {
        // Uses the application context, so it works with no screen. It must run on a thread with a
        // Looper, normally the main one.
        Toast.makeText(ContextHolder.getContext(), text, Toast.LENGTH_SHORT).show();
    }

    /** True for a tap that comes within half a second of the last one, so that it can be dropped. */
    public static boolean isFastClick() {
        return isFastClick(FAST_CLICK_MS);
    }

    /** Opens a link: web pages in the web screen, other links (the app's scheme among them) by their screen.
     *  A link that needs login opens the login screen instead while nobody is logged in.
     *  Returns 0 when the link's screen was started, else 1. */
    public static int openUrl(Context context, String url, boolean needLogin) {
        if (StringUtils.isEmpty(url)) {
            return 1;
        }
        // Only matters while nobody is logged in. The login screen opens and the link itself is
        // not opened.
        if (needLogin && !AccountManager.getInstance().isLogin()) {
            PageLauncher.startLogin();
            return 1;
        }
        Intent intent = parseIntent(context, url, null);
        // Android needs NEW_TASK when the context is not a screen.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
            return 0;
        } catch (ActivityNotFoundException e) {
            Logger.warn("no screen opens " + url);
            return 1;
        }
    }

    /** Whether the badge of that entrance was cleared by a tap on it. */
    public static boolean isSubscriptRead(int id) {
        // One flag per entrance id; false until markSubscriptRead is called.
        return PreferenceStore.getInstance().getBoolean("subscript_read_" + id, false);
    }

    public static void markSubscriptRead(int id) {
        PreferenceStore.getInstance().putBoolean("subscript_read_" + id, true);
    }

    /** The intent that opens the link (see openUrl), with the extras if any. */
    public static Intent parseIntent(Context context, String url, Bundle extras) {
        Intent intent;
        if (url.startsWith("http://") || url.startsWith("https://")) {
            intent = new Intent(context, WebviewActivity.class);
            intent.putExtra("url", url);
        } else {
            // Every other scheme, the app's own included, is resolved by the system.
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        }
        if (extras != null) {
            intent.putExtras(extras);
        }
        return intent;
    }

    public static boolean isNotificationEnabled(Context context) {
        // This is the app-wide switch; single channels may still be off.
        return NotificationManagerCompat.from(context).areNotificationsEnabled();
    }

    public static boolean isWifi(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // False with no network at all.
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    /** Whether the apk of that version is still to be downloaded: no download finished, or its file is gone. */
    public static boolean needDownload(String versionName) {
        String[] names = new File(StoragePaths.apkDir).list();
        // Without the downloadFinish flag, or without the apk directory, the apk is fetched.
        if (!PreferenceStore.getInstance().getBoolean("downloadFinish", false) || names == null) {
            return true;
        }
        for (String name : names) {
            // The version only has to appear in the name, so "1.2" also matches "app_1.2.3.apk".
            if (name.contains(versionName) && name.endsWith(".apk")) {
                return false;
            }
        }
        return true;
    }

    /** Deletes the downloaded apks. */
    public static void clearApkCache() {
        clearDir(StoragePaths.apkDir);
    }
}
