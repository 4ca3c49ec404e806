/*
 * Event that holds the text of a failed avatar upload, fixed once built.
 */
package shared.app.core.event.publish;

public class AvatarUploadFailedEvent {
    private final String text;

    public AvatarUploadFailedEvent(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }
}
