/*
 * Stand-in for the Hyphenate (Easemob) chat SDK, which needs native libraries and its servers:
 * the conversations of the logged-in chat user, kept in memory, and the listeners of incoming messages.
 */
package com.hyphenate.chat;

import com.hyphenate.EMMessageListener;

import java.util.Collections;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class EMChatManager {
    /** Conversation id (the other user, or the group) -> conversation. */
    public final Map<String, EMConversation> conversations = new ConcurrentHashMap<>();
    private final CopyOnWriteArrayList<EMMessageListener> listeners = new CopyOnWriteArrayList<>();
    private final EMClient client;

    EMChatManager(EMClient client) {
        this.client = client;
    }

    public int getUnreadMessageCount() {
        int count = 0;
        for (EMConversation conversation : conversations.values()) {
            count += conversation.getUnreadMsgCount();
        }
        return count;
    }

    public Map<String, EMConversation> getAllConversations() {
        return conversations;
    }

    /** The conversations live in memory here: there is nothing to load. */
    public void loadAllConversations() {
    }

    public void addMessageListener(EMMessageListener listener) {
        listeners.addIfAbsent(listener);
    }

    public void removeMessageListener(EMMessageListener listener) {
        listeners.remove(listener);
    }

    /** The chat server delivering a message: it goes, unread, to its conversation, and the listeners hear of it. */
    public void receive(EMMessage message) {
        String id = message.getTo().equals(client.currentUser) ? message.getUserName() : message.getTo();
        EMConversation conversation = conversations.computeIfAbsent(id, key -> new EMConversation());
        conversation.messages.add(message);
        conversation.unread++;
        for (EMMessageListener listener : listeners) {
            // Listeners run on the caller's thread, inside receive; Hyphenate calls them from its
            // own thread instead.
            listener.onMessageReceived(Collections.singletonList(message));
        }
    }
}
