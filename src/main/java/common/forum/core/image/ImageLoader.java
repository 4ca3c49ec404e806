package common.forum.core.image;

import com.galrenix.forum.entity.ResultCallback;

import java.io.File;

import app.network.request.HttpRequest;

/** The app's image transfers. */
public class ImageLoader {
    private static final ImageLoader instance = new ImageLoader();

    public static ImageLoader getInstance() {
        return instance;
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
