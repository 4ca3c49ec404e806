/*
 * Stand-in for the Hyphenate (Easemob) chat SDK, which needs native libraries and its servers:
 * the error of a chat call that needs the chat server.
 */
package com.hyphenate.exceptions;

public class HyphenateException extends Exception {
    public HyphenateException(int errorCode, String description) {
        // The code lives only in the message here, while the SDK's exception also returns it from
        // getErrorCode.
        super(errorCode + ": " + description);
    }
}
