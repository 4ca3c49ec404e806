/*
 * Stand-in for ShareSDK's PlatformDb: what the platform keeps of its signed-in user (see Platform).
 */
package cn.sharesdk.framework;

import app.config.server.HostOverride;

public class PlatformDb {
    private final String userId;
    private final String userName;

    PlatformDb(String userId, String userName) {
        this.userId = userId;
        this.userName = userName;
    }

    /** The user's open id on the platform. */
    public String getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    /** The avatar's address: an image the stand-in API server serves on the app's host. */
    public String getUserIcon() {
        return HostOverride.baseUrl + "avatar/platform.png";
    }
}
