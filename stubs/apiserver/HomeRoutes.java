/*
 * Part of the stand-in API server (see ApiServer): the home and site paths: privacy policy, the site's settings
 * and the JS file the app's web pages use.
 */
package apiserver;

import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import app.config.server.ApiPaths;

public class HomeRoutes {
    /** Where the JS file is served. */
    public static final String JS_FILE = "static/android.js";

    /** The privacy policy the app asks the user to accept; null when the site has none. */
    public volatile String privacyPolicy = "隐私政策";
    public volatile int privacyVersion = 1;
    /** The site's settings (home/base-setting). */
    public volatile int openSite = 1;
    public volatile String closeSiteTip = "站点维护中，请稍后再来";
    public volatile int openHappyDns = 0;
    public volatile String searchUrl = "";
    public volatile int nearbyType = 1;
    /** The uids of the site's administrators. */
    public final Set<Integer> admins = ConcurrentHashMap.newKeySet();
    /** The JS file and its version; a new version makes the app download it. */
    public volatile int jsVersion = 1;
    public volatile String jsFile = "window.galrenixForum = {version: 1};";

    HomeRoutes(final ApiServer server) {
        server.route(ApiPaths.homePrivacyPolicy, call -> {
            if (privacyPolicy == null) {
                return ApiServer.ok(null);
            }
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("version", privacyVersion);
            data.put("content", privacyPolicy);
            return ApiServer.ok(data);
        });
        server.route(ApiPaths.homeBaseSetting, call -> {
            UserRoutes.User user = server.user.userOf(call);
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("open_site", openSite);
            data.put("close_site_tip", closeSiteTip);
            data.put("login_status", user == null ? 0 : 1);
            data.put("open_happy_dns", openHappyDns);
            data.put("is_admin", user != null && admins.contains(user.uid) ? 1 : 0);
            data.put("search_url", searchUrl);
            data.put("js_version", jsVersion);
            data.put("js_android_url", server.url() + JS_FILE);
            data.put("nearby_type", nearbyType);
            return ApiServer.ok(data);
        });
        server.route(JS_FILE, call -> jsFile.getBytes(StandardCharsets.UTF_8));
    }
}
