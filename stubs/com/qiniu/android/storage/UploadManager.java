/*
 * Stand-in for the Qiniu storage client (com.qiniu.android), which asks Qiniu's servers for its upload host and
 * so can't be used here. It sends a file as Qiniu's form upload does (multipart fields token, key, file) to the
 * storage's stand-in on this app's API host (path qiniu/upload, see stubs/apiserver/UploadRoutes.java), over the app's
 * HTTP client, and hands the answer to the completion handler on the main thread.
 */
package com.qiniu.android.storage;

import android.os.Handler;
import android.os.Looper;

import com.qiniu.android.http.ResponseInfo;

import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.TimeUnit;

import app.config.server.HostOverride;
import app.network.request.HttpRequest;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class UploadManager {
    private final OkHttpClient client;

    public UploadManager(Configuration configuration) {
        client = HttpRequest.client.newBuilder()
                .connectTimeout(configuration.connectTimeout, TimeUnit.SECONDS)
                .readTimeout(configuration.responseTimeout, TimeUnit.SECONDS)
                .build();
    }

    /**
     * The options are ignored, so no progress or cancellation reaches the caller, unlike Qiniu's
     * client.
     */
    public void put(File file, final String key, String token, final UpCompletionHandler handler, UploadOptions options) {
        if (file == null || !file.isFile()) {
            complete(handler, key, new ResponseInfo(-3, "no file to upload: " + file), null);
            return;
        }
        RequestBody body = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("token", token)
                .addFormDataPart("key", key)
                .addFormDataPart("file", file.getName(), RequestBody.create(MediaType.parse("application/octet-stream"), file))
                .build();
        Request request = new Request.Builder().url(HostOverride.baseUrl + "qiniu/upload").post(body).build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                complete(handler, key, new ResponseInfo(-1, e.toString()), null);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String text = response.body().string();
                JSONObject json = null;
                try {
                    json = new JSONObject(text);
                } catch (Exception e) {
                    // not a JSON answer: the info carries the status
                }
                String error = json == null ? text : json.optString("error", null);
                complete(handler, key, new ResponseInfo(response.code(), response.isSuccessful() ? null : error), json);
            }
        });
    }

    private static void complete(final UpCompletionHandler handler, final String key, final ResponseInfo info, final JSONObject response) {
        new Handler(Looper.getMainLooper()).post(() -> handler.complete(key, info, response));
    }
}
