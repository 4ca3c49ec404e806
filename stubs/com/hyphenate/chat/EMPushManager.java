/*
 * Stand-in for the Hyphenate (Easemob) chat SDK, which needs native libraries and its servers:
 * the chat user's push settings (groups that don't push, the nickname pushes show), kept in memory.
 */
package com.hyphenate.chat;

import com.hyphenate.exceptions.HyphenateException;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class EMPushManager {
    public final List<String> noPushGroups = new CopyOnWriteArrayList<>();
    public volatile String nickname;
    private final EMClient client;

    EMPushManager(EMClient client) {
        this.client = client;
    }

    public void getPushConfigsFromServer() throws HyphenateException {
        if (!client.serverReachable) {
            throw new HyphenateException(300, "chat server not reachable");
        }
    }

    public List<String> getNoPushGroups() {
        return new ArrayList<>(noPushGroups);
    }

    public boolean updatePushNickname(String nickname) {
        if (!client.serverReachable) {
            return false;
        }
        this.nickname = nickname;
        return true;
    }
}
