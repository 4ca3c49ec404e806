/*
 * Stand-in for the Hyphenate (Easemob) chat SDK's client, which needs native libraries and its servers.
 * A plain in-memory client: the chat service's users (the forum's server registers them), who is logged in,
 * the conversations and push settings; no chat server behind it. Callbacks run at once on the caller's thread.
 */
package com.hyphenate.chat;

import com.hyphenate.EMCallBack;
import com.hyphenate.EMClientListener;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class EMClient {
    private static final EMClient instance = new EMClient();

    /** The chat service's users: user name -> password. */
    public final Map<String, String> accounts = new ConcurrentHashMap<>();
    /** The chat user logged in on this device, or null. */
    public volatile String currentUser;
    /** Whether the chat server answers; while false, calls that need it fail. */
    public volatile boolean serverReachable = true;
    private final EMChatManager chatManager = new EMChatManager(this);
    private final EMGroupManager groupManager = new EMGroupManager();
    private final EMPushManager pushManager = new EMPushManager(this);
    private final CopyOnWriteArrayList<EMClientListener> clientListeners = new CopyOnWriteArrayList<>();

    public static EMClient getInstance() {
        return instance;
    }

    public EMChatManager chatManager() {
        return chatManager;
    }

    public EMGroupManager groupManager() {
        return groupManager;
    }

    public EMPushManager pushManager() {
        return pushManager;
    }

    public boolean isLoggedInBefore() {
        return currentUser != null;
    }

    /** Logs in to chat; errors: 202 wrong password, 204 no such user, 300 server not reachable. */
    public void login(String user, String password, EMCallBack callback) {
        // A second login overwrites the current user here, while the Hyphenate SDK fails with
        // error 200 when someone is already logged in.
        String known = accounts.get(user);
        if (!serverReachable) {
            callback.onError(300, "chat server not reachable");
        } else if (known == null) {
            callback.onError(204, "user not found");
        } else if (!known.equals(password)) {
            callback.onError(202, "invalid password");
        } else {
            currentUser = user;
            callback.onSuccess();
        }
    }

    public void addClientListener(EMClientListener listener) {
        clientListeners.addIfAbsent(listener);
    }

    public void removeClientListener(EMClientListener listener) {
        clientListeners.remove(listener);
    }

    /** Logs the chat user out; unbindToken also tells the server to stop pushing to this device, which needs the server. */
    public void logout(boolean unbindToken, EMCallBack callback) {
        if (unbindToken && !serverReachable) {
            if (callback != null) {
                callback.onError(300, "chat server not reachable");
            }
            return;
        }
        currentUser = null;
        chatManager.conversations.clear();
        if (callback != null) {
            callback.onSuccess();
        }
    }
}
