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

    /** The site's base settings (site/base-setting), as the app reads them. */
    public final Map<String, Object> baseSetting = new java.util.concurrent.ConcurrentHashMap<>();

    HomeRoutes(ApiServer server) {
        baseSetting.put("open_national", 0);
        baseSetting.put("default_national_country", "中国");
        baseSetting.put("default_national_prefix", "+86");
        baseSetting.put("open_phone_reg", 0);
        server.route(ApiPaths.siteBaseSetting, call -> ApiServer.ok(baseSetting));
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
