/*
 * Part of the stand-in API server (see ApiServer): the app's newest version (the version check) and its apk.
 */
package apiserver;

import java.util.LinkedHashMap;
import java.util.Map;

import app.api.VersionService;

public class VersionRoutes {
    /** Where the newest apk is served. */
    public static final String APK_FILE = "download/forum.apk";

    /** The newest version; a client of another version is told of it. */
    public volatile String versionName = "1.0";
    public volatile String versionCode = "1";
    /** What the version brings; "" for nothing worth an update. */
    public volatile String content = "";
    /** A text here makes the update forced. */
    public volatile String forceUpgradeReminder = "";
    /** Minutes between reminders of an optional update; 0 for each start. */
    public volatile int reminderFrequency = 0;
    public volatile byte[] apk = "PK apk of the newest version".getBytes();

    VersionRoutes(final ApiServer server) {
        server.route(VersionService.CHECK_VERSION, call -> {
            if (versionName.equals(call.param("version"))) {
                return ApiServer.fail(1001, "已是最新版本");
            }
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("url", server.url() + APK_FILE);
            data.put("content", content);
            data.put("version_code", versionCode);
            data.put("version_name", versionName);
            data.put("reminder_frequency", reminderFrequency);
            data.put("force_upgrade_reminder", forceUpgradeReminder);
            return ApiServer.ok(data);
        });
        server.route(APK_FILE, call -> apk);
    }
}
