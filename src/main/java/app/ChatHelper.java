package app;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;

import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;

import java.util.ArrayList;
import java.util.List;

import app.common.util.ContextHolder;

/** The app's side of the chat client. */
public class ChatHelper {
    private static final ChatHelper instance = new ChatHelper();
    /** The screens in front, newest first: while there is one, new messages need no notification. */
    private final List<Activity> activities = new ArrayList<>();
    private final Notifier notifier = new Notifier();

    public static ChatHelper getInstance() {
        return instance;
    }

    /** Logs out of chat; unbindToken also stops pushes to this device. */
    public void logout(boolean unbindToken, EMCallBack callback) {
        EMClient.getInstance().logout(unbindToken, callback);
    }

    /**
     * A screen already listed keeps its place and is not moved to the front; new screens go in at
     * index 0.
     */
    public void pushActivity(Activity activity) {
        if (!activities.contains(activity)) {
            activities.add(0, activity);
        }
    }

    /**
     * Removing a screen that is not listed changes nothing.
     */
    public void popActivity(Activity activity) {
        activities.remove(activity);
    }

    public Notifier getNotifier() {
        return notifier;
    }

    /** The notification of new chat messages. */
    public static class Notifier {
        public static final int NOTIFY_ID = 341;

        /** Takes the notification away (the user is looking at the app). */
        public void reset() {
            // Uses the application context, so this works while no screen is open.
            NotificationManager manager = (NotificationManager) ContextHolder.getContext().getSystemService(Context.NOTIFICATION_SERVICE);
            // Cancels only the notification with NOTIFY_ID; when none is showing, nothing happens.
            manager.cancel(NOTIFY_ID);
        }
    }
}
