package app.account;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.galrenix.forum.R;
import com.galrenix.forum.activity.LoginActivity;
import com.galrenix.forum.activity.publish.camera.CameraActivity;
import com.galrenix.forum.activity.publish.camera.CameraConfig;
import com.galrenix.forum.activity.WebviewActivity;

import app.common.util.ContextHolder;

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

    /** Opens the login screen over the screen in front. */
    public static void startLogin() {
        Activity top = ContextHolder.getTopActivity();
        Context context = top != null ? top : ContextHolder.getContext();
        Intent intent = new Intent(context, LoginActivity.class);
        if (top == null) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /** A link in the app's own scheme, e.g. "://forumpublish" -> "<app_name_pinyin>://forumpublish". */
    public static String buildSchemeUrl(String suffix) {
        return ResourceUtils.getString(R.string.app_name_pinyin) + suffix;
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
