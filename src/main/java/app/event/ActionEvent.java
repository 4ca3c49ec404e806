package app.event;

/** An action asked of the screens, by name. */
public class ActionEvent {
    private final String action;

    /**
     * Kept as given, null included; screens match on the exact text.
     */
    public ActionEvent(String action) {
        this.action = action;
    }

    public String getAction() {
        return action;
    }
}
