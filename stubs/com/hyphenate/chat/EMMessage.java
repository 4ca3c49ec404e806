/*
 * Stand-in for the Hyphenate (Easemob) chat SDK, which needs native libraries and its servers: a chat message.
 */
package com.hyphenate.chat;

public class EMMessage {
    private final String from;
    private final String to;

    /** A message from a user to a user or a group. */
    public EMMessage(String from, String to) {
        this.from = from;
        this.to = to;
    }

    /** The user the message comes from. */
    public String getUserName() {
        return from;
    }

    /** The user or group the message goes to. */
    public String getTo() {
        return to;
    }
}
