package common.forum.core.util;

import android.content.Context;
import android.content.Intent;

/** Opens the password recovery screen. */
public class ForgetPasswordHelper {
    public static void open(Context context) {
        // by name: FindPasswordByPhoneActivity comes into the build with the third-party login issue
        context.startActivity(new Intent().setClassName(context, "com.galrenix.forum.activity.login.FindPasswordByPhoneActivity"));
    }
}
