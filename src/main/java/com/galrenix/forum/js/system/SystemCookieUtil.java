package com.galrenix.forum.js.system;

import android.webkit.CookieManager;

/** The web views' cookies (the site's login among them). */
public class SystemCookieUtil {
    public static void removeCookie() {
        CookieManager cookieManager = CookieManager.getInstance();
        // Clears all web view cookies, and flush persists the removal at once.
        cookieManager.removeAllCookies(null);
        cookieManager.flush();
    }
}
