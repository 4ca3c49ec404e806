package shared.app.core.event.publish;

/** Sending the pai draft at the index failed. */
public class PaiPublishFailedEvent {
    private final int index;

    public PaiPublishFailedEvent(int index) {
        this.index = index;
    }

    public int getIndex() {
        return index;
    }
}
