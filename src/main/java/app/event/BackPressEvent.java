package app.event;

/** Posted when the main screen hands the back key to its page. */
public class BackPressEvent {
    private final String type;

    /**
     * Stored as given, null included; receivers match on getType().
     */
    public BackPressEvent(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }
}
