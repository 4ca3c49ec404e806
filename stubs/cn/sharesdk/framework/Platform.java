/*
 * Stand-in for ShareSDK's Platform (the sign-in service of one social platform): authorising completes at once with an
 * identity that this platform made the first time and keeps, so the same platform gives the same identity again.
 */
package cn.sharesdk.framework;

import java.util.HashMap;
import java.util.UUID;

public class Platform {
    public static final int ACTION_USER_INFOR = 8;

    private final String name;
    private final PlatformDb db;
    /** The user's profile as the platform answers it: "unionid", "nickname", "gender" (and the platform's own keys). */
    public final HashMap<String, Object> profile = new HashMap<>();
    private PlatformActionListener listener;

    protected Platform(String name) {
        this.name = name;
        String id = UUID.randomUUID().toString().replace("-", "");
        String nickname = name + "用户" + id.substring(0, 4);
        db = new PlatformDb(id.substring(0, 16), nickname);
        profile.put("unionid", "union-" + id.substring(16));
        profile.put("nickname", nickname);
        profile.put("gender", id.charAt(0) % 2 == 0 ? "男" : "女");
    }

    public String getName() {
        return name;
    }

    public PlatformDb getDb() {
        return db;
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    /** Whether the platform's own app would be used to sign in; this stand-in signs in the same way either way. */
    public void SSOSetting(boolean disableSSO) {
    }

    /** Authorises and hands the user's profile to the listener. */
    public void showUser(String account) {
        if (listener != null) {
            // Runs on the caller's thread before showUser returns; ShareSDK calls the listener
            // back later, from its own thread.
            listener.onComplete(this, ACTION_USER_INFOR, new HashMap<>(profile));
        }
    }

    /** Ends the authorisation, which this stand-in doesn't keep; the platform's user stays the same. */
    public void removeAccount(boolean removeCookie) {
    }
}
