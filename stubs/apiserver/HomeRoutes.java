/*
 * Part of the stand-in API server (see ApiServer): the home and site paths.
 */
package apiserver;

import java.util.LinkedHashMap;
import java.util.Map;

import app.config.server.ApiPaths;

public class HomeRoutes {
    /** The privacy policy the app asks the user to accept; null when the site has none. */
    public volatile String privacyPolicy = "隐私政策";
    public volatile int privacyVersion = 1;

    HomeRoutes(ApiServer server) {
        server.route(ApiPaths.homePrivacyPolicy, call -> {
            if (privacyPolicy == null) {
                return ApiServer.ok(null);
            }
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("version", privacyVersion);
            data.put("content", privacyPolicy);
            return ApiServer.ok(data);
        });
    }
}
