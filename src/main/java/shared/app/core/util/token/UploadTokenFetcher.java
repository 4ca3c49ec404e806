/*
 * Asks the API host for an upload token and reduces the answer to two outcomes for the caller. A
 * body with ret 0 is handed on as the token. Any other ret passes on the server's text. A
 * transport failure passes an empty string.
 */
package shared.app.core.util.token;

import com.galrenix.forum.entity.js.UploadTokenEntity;

import app.network.request.HttpRequest;
import app.storage.TypedResultCallback;
import shared.app.core.api.UploadTokenRequest;
import shared.app.core.util.ServiceConfig;

/** Gets an upload token: the callback has it, or the server's text (empty on a network failure). */
public class UploadTokenFetcher {
    public static void fetch(final UploadTokenCallback callback) {
        new UploadTokenRequest<UploadTokenEntity>().fetch(ServiceConfig.API_HOST, ServiceConfig.UPLOAD_TOKEN_PATH,
                new TypedResultCallback<UploadTokenEntity>() {
                    @Override
                    public void onSuccess(UploadTokenEntity entity) {
                        if (entity.getRet() == 0) {
                            callback.onSuccess(entity);
                        } else {
                            callback.onError(entity.getText());
                        }
                    }

                    @Override
                    public void onError(HttpRequest request, Exception e, int code) {
                        // The empty text lets a caller tell a network failure apart from a server
                        // refusal, which carries its own text.
                        callback.onError("");
                    }
                });
    }
}
