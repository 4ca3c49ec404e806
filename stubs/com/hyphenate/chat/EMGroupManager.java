/*
 * Stand-in for the Hyphenate (Easemob) chat SDK, which needs native libraries and its servers: the chat groups.
 */
package com.hyphenate.chat;

public class EMGroupManager {
    /** No groups are kept here: there is nothing to load. */
    public void loadAllGroups() {
    }
}
