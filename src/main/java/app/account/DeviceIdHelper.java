package app.account;

import android.content.Context;
import android.provider.Settings;

public class DeviceIdHelper {
    /** The device's id (Android id), or "" when it has none. */
    public static String getDeviceId(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        // Never null, so callers can hash or join it without checking.
        return id == null ? "" : id;
    }
}
