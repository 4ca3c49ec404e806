package app.account;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/** The screens of the login and registration flow that are open; clear() closes them all once the flow is done. */
public class EventBusManager {
    private static final EventBusManager instance = new EventBusManager();
    private final List<Object> screens = new ArrayList<>();

    public static EventBusManager getInstance() {
        return instance;
    }

    public void register(Object screen) {
        // Registering twice keeps one entry.
        if (!screens.contains(screen)) {
            screens.add(screen);
        }
    }

    public void unregister(Object screen) {
        screens.remove(screen);
    }

    /** Finishes the registered screens and forgets them. */
    public void clear() {
        // Iterates over a copy because finish() may lead a screen to unregister, which changes the
        // list.
        for (Object screen : new ArrayList<>(screens)) {
            // Entries that are not screens are only forgotten.
            if (screen instanceof Activity) {
                ((Activity) screen).finish();
            }
        }
        screens.clear();
    }
}
