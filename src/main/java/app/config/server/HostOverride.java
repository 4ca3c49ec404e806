/*
 * Keeps the current base URL, seeded from HostConfig at class load; saveHost updates both the
 * field and the "local_host" preference.
 */
package app.config.server;

import app.common.util.PreferenceStore;

public class HostOverride {
    public static String apiPrefix = "";
    public static String baseUrl = HostConfig.currentHost();

    public static void saveHost(String newBaseUrl) {
        PreferenceStore.getInstance().putString("local_host", newBaseUrl);
        baseUrl = newBaseUrl;
    }
}
