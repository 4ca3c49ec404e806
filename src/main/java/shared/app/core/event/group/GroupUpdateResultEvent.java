package shared.app.core.event.group;

/** The answer to editing a chat group: success, the server's text, the request index. */
public class GroupUpdateResultEvent {
    private final boolean success;
    private final String text;
    private final int index;

    public GroupUpdateResultEvent(boolean success, String text, int index) {
        this.success = success;
        this.text = text;
        this.index = index;
    }

    public boolean isSuccess() {
        return success;
    }

    public String getText() {
        return text;
    }

    public int getIndex() {
        return index;
    }
}
