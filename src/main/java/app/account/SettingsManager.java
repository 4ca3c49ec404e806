package app.account;

/** The site's settings as this device holds them; cleared when the user changes, so they are fetched again. */
public class SettingsManager {
    private static final SettingsManager instance = new SettingsManager();
    private boolean needReload = true;

    public static SettingsManager getInstance() {
        return instance;
    }

    /** Whether the settings must be fetched from the server. */
    public boolean needReload() {
        return needReload;
    }

    public void clear() {
        needReload = true;
    }
}
