/*
 * Turns a bitmap into base64 text of its JPEG bytes at quality 100, with NO_WRAP so the result is
 * a single line.
 */
package shared.app.core.codec.image;

import android.graphics.Bitmap;
import android.util.Base64;

import java.io.ByteArrayOutputStream;

public class Base64Helper {
    /** The image as JPEG, base64-encoded. */
    public static String encode(Bitmap bitmap) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
    }
}
