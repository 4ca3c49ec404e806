package shared.app.core.event.publish;

/** Sending the pai draft at the index failed. */
public class PaiPublishFailedEvent extends ForumPublishFailedEvent {
    /**
     * Keeps the forum event's index. Its own type tells the two kinds of draft apart.
     */
    public PaiPublishFailedEvent(int index) {
        super(index);
    }
}
