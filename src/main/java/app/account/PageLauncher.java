package app.account;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.galrenix.forum.R;
import com.galrenix.forum.activity.publish.camera.CameraActivity;
import com.galrenix.forum.activity.publish.camera.CameraConfig;
import com.galrenix.forum.activity.WebviewActivity;

public class PageLauncher {
    /** Opens the web page at url in the app's web screen. */
    public static void launch(Context context, String url) {
        Intent intent = new Intent(context, WebviewActivity.class);
        intent.putExtra("url", url);
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /** Opens the camera for the given use; the photo's path comes back in the result's "photo_path". */
    public static void launchCamera(Activity activity, CameraConfig.CAMERA_USE_MODE mode, int requestCode) {
        activity.startActivityForResult(new Intent(activity, CameraActivity.class).putExtra("mode", mode), requestCode);
    }

    /** Opens the site's user agreement. */
    public static void openUserAgreement(Context context) {
        launch(context, context.getString(R.string.host) + context.getString(R.string.tiaokuan));
    }

    /** Opens the site's privacy policy. */
    public static void openPrivacyPolicy(Context context) {
        launch(context, context.getString(R.string.host) + context.getString(R.string.privacy_url));
    }
}
