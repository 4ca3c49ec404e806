/*
 * Stand-in for the DiDi ride-hailing open SDK, which needs DiDi's servers. A plain one: it keeps the app's
 * registration (a = registerApp) and the ride pages asked for (a = showDDPage), which open only once registered.
 */
package com.sdu.didi.openapi;

import android.content.Context;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class DIOpenSDK {
    public static volatile String appKey;
    public static volatile String appSecret;
    /** The parameters of each ride page shown. */
    public static final List<Map<String, String>> pagesShown = new CopyOnWriteArrayList<>();

    public static void a(Context context, String key, String secret) {
        appKey = key;
        appSecret = secret;
    }

    public static void a(Context context, HashMap<String, String> params) {
        if (appKey != null) {
            pagesShown.add(new HashMap<>(params));
        }
    }
}
