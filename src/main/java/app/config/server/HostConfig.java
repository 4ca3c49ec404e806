/*
 * Chooses the server host: the app's package name resource decides whether a host saved under
 * "local_host" in preferences may replace the bundled host string resource.
 */
package app.config.server;

import com.galrenix.forum.R;

import app.common.util.PreferenceStore;
import app.account.ResourceUtils;

public class HostConfig {
    static {
        ResourceUtils.getString(R.string.host);
    }

    public static String currentHost() {
        String apiPath;
        // only this package may take a host saved in preferences
        if (ResourceUtils.getString(R.string.package_name).equals("com.qianfanyidong.forum")) {
            // The bundled host is passed as the default, so an empty preference store yields the
            // same value as the else branch.
            apiPath = PreferenceStore.getInstance().getString("local_host", ResourceUtils.getString(R.string.host));
        } else {
            apiPath = ResourceUtils.getString(R.string.host);
        }
        return apiPath;
    }
}
