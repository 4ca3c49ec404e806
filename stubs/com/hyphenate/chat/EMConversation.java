/*
 * Stand-in for the Hyphenate (Easemob) chat SDK, which needs native libraries and its servers:
 * one conversation with its messages and how many of them are unread, kept in memory.
 */
package com.hyphenate.chat;

import java.util.ArrayList;
import java.util.List;

public class EMConversation {
    public final List<EMMessage> messages = new ArrayList<>();
    public int unread;

    public EMMessage getLastMessage() {
        return messages.isEmpty() ? null : messages.get(messages.size() - 1);
    }

    public int getUnreadMsgCount() {
        return unread;
    }
}
