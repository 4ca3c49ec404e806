package app.account;

import app.common.util.ContextHolder;

public class DeviceUtils {
    /** A number that names this device (from its id), e.g. to spread devices over push groups. */
    public static long getImeiNumber() {
        // The int hash is widened to long. It can be negative, and two ids can share it.
        return DeviceIdHelper.getDeviceId(ContextHolder.getContext()).hashCode();
    }
}
