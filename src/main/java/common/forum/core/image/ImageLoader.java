package common.forum.core.image;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;

import com.galrenix.forum.entity.ResultCallback;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import app.network.request.HttpRequest;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;

/** Loads the app's images and keeps the loaded ones in memory; uploads and downloads the app's files. */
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
     * Downloads url into destDir as fileName_version plus the url's extension (e.g. ".apk"). The callback gets the
     * file's path, or the error (code: HTTP status, -1 without a reply), on the main thread. Returns the call, to cancel it.
     */
    public Call download(String url, String fileName, String version, String destDir, final ResultCallback callback) {
        String name = url.substring(url.lastIndexOf('/') + 1);
        final File file = new File(destDir, fileName + "_" + version + (name.contains(".") ? name.substring(name.lastIndexOf('.')) : ""));
        Call call = HttpRequest.client.newCall(new Request.Builder().url(url).build());
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                deliver(callback, null, e, -1);
            }

            @Override
            public void onResponse(Call call, Response response) {
                try (Response reply = response) {
                    if (!reply.isSuccessful()) {
                        throw new IOException("HTTP " + reply.code());
                    }
                    file.getParentFile().mkdirs();
                    try (InputStream in = reply.body().byteStream(); OutputStream out = new FileOutputStream(file)) {
                        byte[] buffer = new byte[8192];
                        for (int n; (n = in.read(buffer)) > 0; ) {
                            out.write(buffer, 0, n);
                        }
                    }
                    deliver(callback, file.getPath(), null, 0);
                } catch (IOException e) {
                    file.delete();
                    deliver(callback, null, e, response.code());
                }
            }
        });
        return call;
    }

    private static void deliver(final ResultCallback callback, final String path, final Exception error, final int code) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (error == null) {
                    callback.onSuccess(path);
                } else {
                    callback.onError(null, error, code);
                }
                callback.onAfter();
            }
        });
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
