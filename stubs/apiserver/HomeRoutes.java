/*
 * Part of the stand-in API server (see ApiServer): the home and site paths: privacy policy, the site's settings,
 * the terms and privacy pages, the JS file the app's web pages use, the home page's modules and the taps on them
 * that the app reports.
 */
package apiserver;

import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import app.config.server.ApiPaths;

public class HomeRoutes {
    /** Where the JS file is served. */
    public static final String JS_FILE = "static/android.js";

    /** The privacy policy the app asks the user to accept; null when the site has none. */
    public volatile String privacyPolicy = "隐私政策";
    public volatile int privacyVersion = 1;
    /** The site's base settings (site/base-setting), as the app reads them; login_status (whether the call's session
     *  is valid), is_admin (whether its user is in admins) and js_android_url are added to each answer. */
    public final Map<String, Object> baseSetting = new ConcurrentHashMap<>();
    /** The uids of the site's administrators. */
    public final Set<Integer> admins = ConcurrentHashMap.newKeySet();
    /** The JS file of the version in baseSetting's js_version; a new version makes the app download it. */
    public volatile String jsFile = "window.galrenixForum = {version: 1};";
    /** The home page's modules (home/index answers them as its feed), each {type, data}. */
    public final List<Map<String, Object>> modules = new CopyOnWriteArrayList<>();
    /** The taps the app reported (log/entrance), each the fields sent. */
    public final List<Map<String, String>> reports = new CopyOnWriteArrayList<>();

    HomeRoutes(final ApiServer server) {
        baseSetting.put("open_site", 1);
        baseSetting.put("close_site_tip", "站点维护中，请稍后再来");
        baseSetting.put("open_happy_dns", 0);
        baseSetting.put("search_url", "");
        baseSetting.put("js_version", 1);
        baseSetting.put("nearby_type", 1);
        baseSetting.put("open_national", 0);
        baseSetting.put("default_national_country", "中国");
        baseSetting.put("default_national_prefix", "+86");
        baseSetting.put("open_phone_reg", 0);
        server.route(ApiPaths.homePrivacyPolicy, call -> {
            if (privacyPolicy == null) {
                return ApiServer.ok(null);
            }
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("version", privacyVersion);
            data.put("content", privacyPolicy);
            return ApiServer.ok(data);
        });
        server.route(ApiPaths.siteBaseSetting, call -> {
            UserRoutes.User user = server.user.userOf(call);
            Map<String, Object> data = new LinkedHashMap<>(baseSetting);
            data.put("login_status", user == null ? 0 : 1);
            data.put("is_admin", user != null && admins.contains(user.uid) ? 1 : 0);
            data.put("js_android_url", server.url() + JS_FILE);
            return ApiServer.ok(data);
        });
        server.route(JS_FILE, call -> jsFile.getBytes(StandardCharsets.UTF_8));
        server.route("html/agreement.html", call -> page(call, "用户协议"));
        server.route("html/privacy.html", call -> page(call, privacyPolicy == null ? "" : privacyPolicy));
        server.route(ApiPaths.homeIndex, call -> ApiServer.ok(Map.of("feed", modules)));
        server.route(ApiPaths.logEntrance, call -> {
            reports.add(new LinkedHashMap<>(call.params));
            return ApiServer.ok(null);
        });
    }

    /** A plain HTML page of the text (the terms and privacy links the app opens on its host). */
    private static byte[] page(ApiServer.Call call, String text) {
        call.replyHeaders.put("Content-Type", "text/html; charset=utf-8");
        return ("<html><body><p>" + text + "</p></body></html>").getBytes(StandardCharsets.UTF_8);
    }
}
