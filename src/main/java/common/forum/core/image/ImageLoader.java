package common.forum.core.image;

import android.graphics.Bitmap;
import android.util.LruCache;

/** Loads the app's images and keeps the loaded ones in memory. */
public class ImageLoader {
    private static final ImageLoader instance = new ImageLoader();
    private final LruCache<String, Bitmap> memoryCache = new LruCache<String, Bitmap>(16 * 1024 * 1024) {
        @Override
        protected int sizeOf(String key, Bitmap value) {
            return value.getByteCount();
        }
    };

    public static ImageLoader getInstance() {
        return instance;
    }

    /** Drops the images held in memory. */
    public void clearCache() {
        memoryCache.evictAll();
    }
}
