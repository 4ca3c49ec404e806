/*
 * Base for typed HTTP result callbacks: before and after hooks run the parent's code, while error
 * and success do nothing, so subclasses override only what they need.
 */
package app.storage;

import com.galrenix.forum.entity.ResultCallback;

import app.network.request.HttpRequest;

public abstract class TypedResultCallback<T> extends ResultCallback<T> {
    @Override
    public void onBefore(HttpRequest request) {
        super.onBefore(request);
    }

    @Override
    public void onAfter() {
        super.onAfter();
    }

    @Override
    public void onError(HttpRequest request, Exception e, int serviceErrorCode) {
    }

    @Override
    public void onSuccess(T response) {
    }

}
