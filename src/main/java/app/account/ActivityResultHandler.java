package app.account;

import android.app.Activity;
import android.content.Intent;

/** The main screen's results of request code 6321: they carry nothing that the app acts on. */
public class ActivityResultHandler {
    /**
     * Does nothing, and the result's data is never read.
     */
    public static void handle(Activity activity, Intent data) {
    }
}
