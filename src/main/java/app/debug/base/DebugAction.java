package app.debug.base;

/** An action offered in a screen's debug menu; call() runs it and returns what to show. */
public abstract class DebugAction {
    /**
     * The text the debug menu shows for this action.
     */
    public final String label;

    public DebugAction(String label) {
        this.label = label;
    }

    /**
     * May throw; handling the exception is left to the caller.
     */
    public abstract String call() throws Exception;
}
