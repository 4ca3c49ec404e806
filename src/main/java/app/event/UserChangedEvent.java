package app.event;

/** Posted on the app's bus when another user has logged in on this device. */
public class UserChangedEvent {
    private int uid;
    /**
     * Both fields stay 0 until their setters are called.
     */
    private int hasReceived;

    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public void setHasReceived(int hasReceived) {
        this.hasReceived = hasReceived;
    }
}
