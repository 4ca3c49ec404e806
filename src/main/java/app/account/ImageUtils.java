package app.account;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class ImageUtils {
    /** The file path of a picture given as a path, a file:// or a content:// address. */
    public static String getPath(Context context, Uri uri) {
        if ("content".equals(uri.getScheme())) {
            // Asks the provider for the DATA column. This is null when it has no row; the cursor
            // is closed by the try.
            try (Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null)) {
                return cursor != null && cursor.moveToFirst() ? cursor.getString(0) : null;
            }
        }
        return uri.getPath();
    }

    /** The image's format from its first bytes: 1 GIF, 2 JPEG, 3 PNG, 0 other or unreadable. */
    public static int getImageType(String path) {
        byte[] head = new byte[4];
        try (InputStream in = new FileInputStream(path)) {
            // Fewer than 4 bytes is too short to tell the format.
            if (in.read(head) < 4) {
                return 0;
            }
        } catch (IOException e) {
            return 0;
        }
        if (head[0] == 'G' && head[1] == 'I' && head[2] == 'F') {
            return 1;
        }
        // Bytes are signed in Java, so they are masked before the comparison with 0xff 0xd8.
        if ((head[0] & 0xff) == 0xff && (head[1] & 0xff) == 0xd8) {
            return 2;
        }
        // The first byte is masked for the same reason; the next three must be "PNG".
        if ((head[0] & 0xff) == 0x89 && head[1] == 'P' && head[2] == 'N' && head[3] == 'G') {
            return 3;
        }
        return 0;
    }

    public static ImageSize getImageSize(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Reads only the header, so no pixels are allocated. The width and height stay -1 when the
        // file isn't an image.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        return new ImageSize(options.outWidth, options.outHeight);
    }

    /**
     * Writes the image scaled to width x height, at the quality given, as a new file in outDir (PNG stays PNG, the rest
     * becomes JPEG) and returns its path; returns the source path when it can't be read as an image.
     */
    public static String compress(String path, String outDir, float width, float height, int quality) {
        Bitmap source = BitmapFactory.decodeFile(path);
        if (source == null) {
            return path;
        }
        // The format comes from the file's first bytes, not from its name.
        boolean png = getImageType(path) == 3;
        // createScaledBitmap throws on a size of 0, so e.g. a width of 0.4 rounds to 0 and is
        // raised to 1. The aspect ratio is whatever the caller passes.
        Bitmap scaled = Bitmap.createScaledBitmap(source, Math.max(1, Math.round(width)), Math.max(1, Math.round(height)), true);
        // The nanoTime in the name keeps one call from overwriting the file of another.
        File out = new File(outDir, "compress_" + System.nanoTime() + (png ? ".png" : ".jpg"));
        try (OutputStream stream = new FileOutputStream(out)) {
            // PNG ignores the quality value; JPEG takes it from 0 to 100.
            scaled.compress(png ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, quality, stream);
        } catch (IOException e) {
            // A file that can't be opened for writing gives back the source path, as an unreadable
            // image does.
            return path;
        }
        return out.getPath();
    }

    public static class ImageSize {
        private final int width;
        private final int height;

        public ImageSize(int width, int height) {
            this.width = width;
            this.height = height;
        }

        public int getWidth() {
            return width;
        }

        public int getHeight() {
            return height;
        }
    }
}
