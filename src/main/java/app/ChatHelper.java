package app;

import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;

/** The app's side of the chat client. */
public class ChatHelper {
    private static final ChatHelper instance = new ChatHelper();

    public static ChatHelper getInstance() {
        return instance;
    }

    /** Logs out of chat; unbindToken also stops pushes to this device. */
    public void logout(boolean unbindToken, EMCallBack callback) {
        EMClient.getInstance().logout(unbindToken, callback);
    }
}
