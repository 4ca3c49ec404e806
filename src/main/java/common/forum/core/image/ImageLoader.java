package common.forum.core.image;

import android.graphics.Bitmap;
import android.util.LruCache;

import com.galrenix.forum.entity.ResultCallback;

import java.io.File;

import app.network.request.HttpRequest;

/** Loads the app's images and keeps the loaded ones in memory; uploads the app's files. */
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

    /**
     * Uploads the file as multipart/form-data to the address (a path on the API host) under fileField, with the
     * params; the reply, parsed into the callback's type, reaches the callback on the main thread.
     */
    public <T> void upload(String url, String fileField, File file, UploadParam[] params, ResultCallback<T> callback, Object tag) {
        HttpRequest request = new HttpRequest(url).file(fileField, file);
        for (UploadParam param : params) {
            request.param(param.key, param.value);
        }
        request.execute(callback);
    }

    /** One form field of an upload. */
    public static class UploadParam {
        public final String key;
        public final String value;

        public UploadParam(String key, String value) {
            this.key = key;
            this.value = value;
        }

        @Override
        public String toString() {
            return key + "=" + value;
        }
    }
}
