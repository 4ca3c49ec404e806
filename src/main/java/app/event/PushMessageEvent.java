package app.event;

import com.umeng.message.entity.UMessage;

/** Posted when a push message arrives. */
public class PushMessageEvent {
    private final UMessage message;

    public PushMessageEvent(UMessage message) {
        // Holds the same UMessage object it was given.
        this.message = message;
    }

    public UMessage getMessage() {
        return message;
    }
}
