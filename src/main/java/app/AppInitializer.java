package app;

import android.app.Activity;

import java.lang.ref.WeakReference;

/** The app's start-up work that needs the main screen: it keeps the main screen while it lives. */
public class AppInitializer {
    private static final AppInitializer instance = new AppInitializer();
    /**
     * Held weakly, so the screen can still be collected once it finishes; get() gives null then
     * and before any attach.
     */
    private WeakReference<Activity> mainActivity = new WeakReference<>(null);

    public static AppInitializer getInstance() {
        return instance;
    }

    /**
     * A later screen replaces the one attached before.
     */
    public void attach(Activity activity) {
        mainActivity = new WeakReference<>(activity);
    }
}
