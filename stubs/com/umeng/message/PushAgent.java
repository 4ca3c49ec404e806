/*
 * Stand-in for the Umeng push SDK's agent, which needs its servers. A plain one: the aliases that
 * name this device for pushes are kept in memory, by alias type. Callbacks run at once. A message
 * received (a test's own call stands for it) goes to the message handler the app registered.
 */
package com.umeng.message;

import android.content.Context;

import com.umeng.message.entity.UMessage;

import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

public class PushAgent {
    private static PushAgent instance;
    private final Context context;
    private UmengMessageHandler messageHandler;

    /** Alias type -> the aliases of that type this device has. */
    public final Map<String, Set<String>> aliases = new HashMap<>();

    private PushAgent(Context context) {
        this.context = context;
    }

    public static synchronized PushAgent getInstance(Context context) {
        Context app = context.getApplicationContext();
        // A new application context replaces the agent, dropping aliases and handler; Umeng's
        // keeps one agent per process.
        if (instance == null || instance.context != app) {
            instance = new PushAgent(app);
        }
        return instance;
    }

    public synchronized void addAlias(String alias, String type, UTrack.ICallBack callback) {
        aliases.computeIfAbsent(type, k -> new LinkedHashSet<>()).add(alias);
        callback.onMessage(true, "");
    }

    public synchronized void deleteAlias(String alias, String type, UTrack.ICallBack callback) {
        Set<String> ofType = aliases.get(type);
        boolean removed = ofType != null && ofType.remove(alias);
        callback.onMessage(removed, removed ? "" : "no such alias");
    }

    public void setMessageHandler(UmengMessageHandler handler) {
        messageHandler = handler;
    }

    /** A push message received for this device. */
    public void receive(UMessage message) {
        messageHandler.handleMessage(context, message);
    }
}
