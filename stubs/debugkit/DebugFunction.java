/*
 * Stand-in for the DebugKit library (a developer's drawer of debug actions): one action, with its title.
 */
package debugkit;

public abstract class DebugFunction {
    private final String title;

    public DebugFunction(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    /** Runs the action; the text returned, if any, is shown in the drawer. */
    public abstract String call() throws Exception;
}
