package lib.common.util;

import app.config.server.HostOverride;

/** Avatar addresses as the server gives them: a path on the site becomes a full address. */
public class AvatarPathUtils {
    public static String resolve(String avatar) {
        return avatar.startsWith("http") ? avatar : HostOverride.baseUrl + avatar;
    }
}
