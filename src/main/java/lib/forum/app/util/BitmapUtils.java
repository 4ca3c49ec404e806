/*
 * Static helpers for a picked picture that share no state. readPictureDegree finds the EXIF
 * rotation, decodeSampledBitmap loads the file reduced by a power of two, and rotateBitmap turns
 * it by the degree readPictureDegree returns. displayImage only hands the URI to the drawee view.
 */
package lib.forum.app.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;

import com.facebook.drawee.view.SimpleDraweeView;

import java.io.IOException;

/** Pictures the user picks: their rotation, decoding at a size, showing. */
public class BitmapUtils {
    public static void displayImage(SimpleDraweeView view, Uri uri) {
        view.setImageURI(uri);
    }

    /** The rotation, in degrees, that the picture's EXIF data asks for. */
    public static int readPictureDegree(String path) {
        try {
            // Flipped or unknown orientations fall to the default and give 0, as does a missing
            // tag.
            switch (new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
                default:
                    return 0;
            }
        } catch (IOException e) {
            // An unreadable file is treated as upright instead of failing the caller.
            return 0;
        }
    }

    /** Decodes the file at no more than about the given size. */
    public static Bitmap decodeSampledBitmap(String path, int width, int height) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // This first pass reads only the size into outWidth and outHeight, without allocating
        // pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        options.inSampleSize = 1;
        // Doubles the factor while halving again still leaves both sides at or above the target.
        // For 4000x3000 toward 1000x1000 it stops at 2, giving about 2000x1500. An unreadable file
        // leaves outWidth at -1, so the loop is skipped and the second decode returns null.
        while (options.outWidth / (options.inSampleSize * 2) >= width && options.outHeight / (options.inSampleSize * 2) >= height) {
            options.inSampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(path, options);
    }

    public static Bitmap rotateBitmap(Bitmap bitmap, int degree) {
        Matrix matrix = new Matrix();
        matrix.postRotate(degree);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }
}
