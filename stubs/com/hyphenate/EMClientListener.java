/*
 * Stand-in for the Hyphenate (Easemob) chat SDK, which needs native libraries and its servers:
 * the listener of the chat client's own events.
 */
package com.hyphenate;

public interface EMClientListener {
    void onMigrate2x(boolean success);
}
