/*
 * Receives either the upload token on success or an error text on failure.
 */
package shared.app.core.util.token;

import com.galrenix.forum.entity.js.UploadTokenEntity;

public interface UploadTokenCallback {
    void onSuccess(UploadTokenEntity entity);

    void onError(String errMsg);
}
