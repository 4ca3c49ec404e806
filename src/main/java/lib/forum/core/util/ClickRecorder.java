package lib.forum.core.util;

import app.common.util.PreferenceStore;

/** Counts the taps on each entrance (by its id), kept on the device. */
public class ClickRecorder {
    private static final ClickRecorder instance = new ClickRecorder();

    public static ClickRecorder getInstance() {
        return instance;
    }

    public void record(int id) {
        PreferenceStore store = PreferenceStore.getInstance();
        // Key per entrance: id 7 counts under "entrance_clicks_7", starting from 1 on the first
        // tap.
        store.putInt("entrance_clicks_" + id, store.getInt("entrance_clicks_" + id, 0) + 1);
    }
}
