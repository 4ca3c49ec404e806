/*
 * Returns the device model and the Android release string as Build reports them.
 */
package shared.app.core.util;

import android.os.Build;

public class DeviceInfo {
    public static String getPhoneModel() {
        return Build.MODEL;
    }

    public static String getOsVersion() {
        return Build.VERSION.RELEASE;
    }
}
