package shared.app.core.event.publish;

/** Sending the forum draft at the index failed. */
public class ForumPublishFailedEvent {
    /**
     * The index tells listeners which of the drafts being sent failed.
     */
    private final int index;

    public ForumPublishFailedEvent(int index) {
        this.index = index;
    }

    public int getIndex() {
        return index;
    }
}
