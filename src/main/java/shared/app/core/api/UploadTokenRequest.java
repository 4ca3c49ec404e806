package shared.app.core.api;

import com.galrenix.forum.entity.ResultCallback;

import app.network.request.HttpRequest;

/** Asks the server for a token to upload files to the storage. */
public class UploadTokenRequest<T> {
    /**
     * Takes the host apart from the path, where the other requests name only an ApiPaths path.
     */
    public void fetch(String host, String path, ResultCallback<T> callback) {
        new HttpRequest(host, path).execute(callback);
    }
}
