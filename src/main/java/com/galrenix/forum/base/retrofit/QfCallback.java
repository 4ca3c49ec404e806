package com.galrenix.forum.base.retrofit;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/** Receives a Retrofit call's reply: ret 0 to onSuc, another ret to onOtherRet, a failure to onFail; then onAfter. */
public abstract class QfCallback<T extends BaseEntity> implements Callback<T> {
    public abstract void onSuc(T data);

    /** The call failed; code is the HTTP status, or -1 when no reply came. */
    public abstract void onFail(Call<T> call, Throwable error, int code);

    public abstract void onAfter();

    public abstract void onOtherRet(T data, int ret);

    @Override
    public void onResponse(Call<T> call, Response<T> response) {
        T body = response.body();
        // An HTTP error or an empty body counts as a failure, so onSuc and onOtherRet never get a
        // null body.
        if (!response.isSuccessful() || body == null) {
            onFail(call, new IllegalStateException("HTTP " + response.code()), response.code());
        } else if (body.getRet() == 0) {
            onSuc(body);
        } else {
            onOtherRet(body, body.getRet());
        }
        // Runs once after every outcome, so clean-up placed in onAfter always runs.
        onAfter();
    }

    @Override
    public void onFailure(Call<T> call, Throwable error) {
        onFail(call, error, -1);
        onAfter();
    }
}
