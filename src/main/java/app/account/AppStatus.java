package app.account;

/** The app's state across screens. */
public class AppStatus {
    /** Whether the main (tab) screen has been started. */
    public static boolean mainTabStarted;
}
