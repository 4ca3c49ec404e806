package common.forum.core.image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;
import android.widget.ImageView;

import com.galrenix.forum.entity.ResultCallback;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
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
    /**
     * OkHttp calls back on its own threads, so views and callers' callbacks are reached only
     * through this main-thread handler.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static ImageLoader getInstance() {
        return instance;
    }

    /** Drops the images held in memory. */
    public void clearCache() {
        memoryCache.evictAll();
    }

    /** Fetches the image afresh (with the app's cookies, as a picture code needs) and shows it in the view. */
    public void loadImage(final ImageView view, String url) {
        fetch(url, new Fetched() {
            @Override
            public void onBytes(byte[] bytes) {
                // Runs on an OkHttp thread; bitmap is null when the bytes are no decodable image.
                final Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
                mainHandler.post(() -> view.setImageBitmap(bitmap));
            }

            @Override
            public void onFailure(Exception e) {
            }
        });
    }

    /** Saves the file at url into destDir; the callback gets the saved file's path. */
    public void download(String url, final String destDir, final ResultCallback callback) {
        save(url, destDir, Integer.toHexString(url.hashCode()) + "_" + url.substring(url.lastIndexOf('/') + 1), callback);
    }

    /** Saves the file at url into destDir as fileName_version plus the url's extension (e.g. ".apk"); returns the call. */
    public Call download(String url, String fileName, String version, String destDir, ResultCallback callback) {
        String name = url.substring(url.lastIndexOf('/') + 1);
        return save(url, destDir, fileName + "_" + version + (name.contains(".") ? name.substring(name.lastIndexOf('.')) : ""), callback);
    }

    private Call save(String url, final String destDir, final String name, final ResultCallback callback) {
        return fetch(url, new Fetched() {
            @Override
            public void onBytes(byte[] bytes) throws IOException {
                // If the directory can't be made, FileOutputStream throws FileNotFoundException
                // and fetch calls onFailure. An existing file of that name is overwritten.
                new File(destDir).mkdirs();
                final File file = new File(destDir, name);
                try (OutputStream out = new FileOutputStream(file)) {
                    out.write(bytes);
                }
                mainHandler.post(() -> callback.onSuccess(file.getPath()));
            }

            @Override
            public void onFailure(final Exception e) {
                mainHandler.post(() -> callback.onError(null, e, -1));
            }
        });
    }

    private interface Fetched {
        void onBytes(byte[] bytes) throws IOException;

        void onFailure(Exception e);
    }

    /**
     * The Fetched methods run on an OkHttp thread. Transport errors, cancelling, non-2xx replies
     * and IOExceptions from onBytes all reach onFailure.
     */
    private static Call fetch(String url, final Fetched fetched) {
        Call call = HttpRequest.client.newCall(new Request.Builder().url(url).build());
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                fetched.onFailure(e);
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    if (!response.isSuccessful()) {
                        throw new IOException("HTTP " + response.code());
                    }
                    // The whole body is held in memory before onBytes sees it.
                    fetched.onBytes(response.body().bytes());
                } catch (IOException e) {
                    fetched.onFailure(e);
                } finally {
                    response.close();
                }
            }
        });
        return call;
    }

    /**
     * Uploads the file as multipart/form-data to the address (a full URL) under fileField, with the
     * params; the reply, parsed into the callback's type, reaches the callback on the main thread.
     */
    public <T> void upload(String url, String fileField, File file, UploadParam[] params, ResultCallback<T> callback, Object tag) {
        // params must not be null; pass an empty array for no extra fields.
        HttpRequest request = new HttpRequest(url, "").file(fileField, file);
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
