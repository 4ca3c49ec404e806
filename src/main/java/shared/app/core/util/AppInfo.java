package shared.app.core.util;

import com.galrenix.forum.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import app.account.ResourceUtils;

public class AppInfo {
    /** The first line of an error log entry: time, app version, device and Android version. */
    public static String getLogHeader() {
        // Locale.US keeps the digits ASCII whatever the device language. The time is the device's
        // local time on a 24-hour clock.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date())
                + " " + ResourceUtils.getString(R.string.versionName) + "(" + ResourceUtils.getString(R.string.versionCode) + ")"
                + " " + DeviceInfo.getPhoneModel() + " Android " + DeviceInfo.getOsVersion();
    }
}
