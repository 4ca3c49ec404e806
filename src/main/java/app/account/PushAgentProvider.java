package app.account;

import android.content.Context;

import com.umeng.message.PushAgent;

/** The push agent (aliases that name this device for pushes). */
public class PushAgentProvider {
    public static PushAgent getPushAgent(Context context) {
        // No agent is kept here; each call asks PushAgent.getInstance again.
        return PushAgent.getInstance(context);
    }
}
