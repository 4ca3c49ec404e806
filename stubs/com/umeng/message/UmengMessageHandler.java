/*
 * Stand-in for the Umeng push SDK, which needs its servers: the handler the app registers with the agent,
 * given each push message received.
 */
package com.umeng.message;

import android.content.Context;

import com.umeng.message.entity.UMessage;

public abstract class UmengMessageHandler {
    public abstract void handleMessage(Context context, UMessage message);
}
