package shared.app.core.util;

import android.content.Context;
import android.content.Intent;

import com.galrenix.forum.MyApplication;

import app.config.server.ApiPaths;

/** Where the upload service asks for its tokens. */
public class ServiceConfig {
    /** The API server's base URL, ending in "/". */
    public static String API_HOST = ApiPaths.fullBase();
    /**
     * Uploads and avatars get their tokens from the same path. The fields are not final, so they
     * can be pointed elsewhere at runtime.
     */
    public static String UPLOAD_TOKEN_PATH = ApiPaths.toolUploadToken;
    public static String AVATAR_TOKEN_PATH = ApiPaths.toolUploadToken;

    /** Hands an upload intent that the service doesn't handle itself to the parts of the app listening on the bus. */
    public static void dispatch(Context context, Intent intent, Object callback) {
        // Listeners on the app's bus receive the intent itself.
        MyApplication.getBus().post(intent);
    }
}
