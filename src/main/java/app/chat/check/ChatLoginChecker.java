package app.chat.check;

import android.content.Context;

import com.galrenix.forum.MyApplication;

/** Whether the app can log in to chat now. */
public class ChatLoginChecker {
    /** Only with a network: the chat server is out of reach otherwise. */
    public static boolean canLogin(Context context) {
        // Any type but the exact text "none" counts as online, null included.
        return !"none".equals(MyApplication.getNetworkType());
    }
}
