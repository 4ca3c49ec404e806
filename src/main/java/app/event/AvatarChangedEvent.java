package app.event;

/** Posted on the app's bus when the logged-in user's avatar has changed. */
public class AvatarChangedEvent {
    /**
     * Stays 0 until setUid is called.
     */
    private int uid;

    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }
}
