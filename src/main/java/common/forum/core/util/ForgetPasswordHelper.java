package common.forum.core.util;

import android.content.Context;
import android.content.Intent;

import com.galrenix.forum.activity.login.FindPasswordByPhoneActivity;

/** Opens the password recovery screen. */
public class ForgetPasswordHelper {
    /** Whether this build holds a password recovery screen to open. */
    public static boolean isAvailable(Context context) {
        // Null when no activity in the manifest matches, and open would then throw
        // ActivityNotFoundException.
        return context.getPackageManager().resolveActivity(new Intent(context, FindPasswordByPhoneActivity.class), 0) != null;
    }

    /**
     * Check isAvailable before calling.
     */
    public static void open(Context context) {
        context.startActivity(new Intent(context, FindPasswordByPhoneActivity.class));
    }
}
