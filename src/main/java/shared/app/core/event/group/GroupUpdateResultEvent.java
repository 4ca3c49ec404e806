package shared.app.core.event.group;

/** The answer to editing a chat group: success, the server's text, the request index. */
public class GroupUpdateResultEvent extends GroupCreateResultEvent {
    /**
     * Its own type tells an edit's answer apart from a create's. The fields are the same.
     */
    public GroupUpdateResultEvent(boolean success, String text, int index) {
        super(success, text, index);
    }
}
