package app.network.request;

import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.galrenix.forum.MyApplication;
import com.galrenix.forum.entity.gold.AffairEntity;
import com.galrenix.forum.entity.ResultCallback;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import app.account.AffairPrompts;
import app.config.server.ApiPaths;
import core.data.account.AccountManager;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * One request to the forum API: a path of {@link ApiPaths} on the configured host, sent as a form POST.
 * The logged-in user's session token goes along in the "token" header.
 * The reply is parsed with fastjson into the callback's type and handed to it on the main thread.
 * A reply may carry an affair ("hasaffair", its kind, and "affair"): the kind is kept in MyApplication for the
 * reply's reader, and the affair is prompted (AffairPrompts) before the callback runs.
 */
public class HttpRequest {
    /** Keeps the server's cookies (the picture code's session) for the app's requests and image loads. */
    public static final OkHttpClient client = new OkHttpClient.Builder().cookieJar(new CookieJar() {
        // Kept in memory only: the cookies last as long as the process.
        private final Map<String, List<Cookie>> cookies = new HashMap<>();

        @Override
        public synchronized void saveFromResponse(HttpUrl url, List<Cookie> received) {
            // A received cookie replaces the kept one of the same name; the others stay. Cookies
            // are keyed by host alone, so path and expiry play no part in which ones are sent
            // back.
            List<Cookie> kept = new ArrayList<>(loadForRequest(url));
            for (Cookie cookie : received) {
                kept.removeIf(old -> old.name().equals(cookie.name()));
                kept.add(cookie);
            }
            cookies.put(url.host(), kept);
        }

        @Override
        public synchronized List<Cookie> loadForRequest(HttpUrl url) {
            List<Cookie> kept = cookies.get(url.host());
            return kept == null ? new ArrayList<>() : kept;
        }
    }).build();

    private final String url;
    /**
     * Fields are sent in the order they were first added.
     */
    private final Map<String, String> params = new LinkedHashMap<>();
    private String fileField;
    private File file;

    public HttpRequest(String path) {
        url = ApiPaths.fullUrl(path);
    }

    /** A request to a path on the given host (a base URL ending in "/"). */
    public HttpRequest(String host, String path) {
        url = host + path;
    }

    public HttpRequest param(String key, Object value) {
        // Null becomes "", so the field is still sent; putting the same key again replaces its
        // value but keeps its first position.
        params.put(key, value == null ? "" : String.valueOf(value));
        return this;
    }

    /** Sends the request as multipart/form-data, with the file's bytes under the given field. */
    public HttpRequest file(String field, File file) {
        this.fileField = field;
        this.file = file;
        return this;
    }

    public String getUrl() {
        return url;
    }

    public <T> void execute(final ResultCallback<T> callback) {
        // Runs on the calling thread, before the body is built.
        callback.onBefore(this);
        RequestBody body;
        if (file == null) {
            FormBody.Builder form = new FormBody.Builder();
            for (Map.Entry<String, String> entry : params.entrySet()) {
                form.add(entry.getKey(), entry.getValue());
            }
            body = form.build();
        } else {
            MultipartBody.Builder multipart = new MultipartBody.Builder().setType(MultipartBody.FORM);
            for (Map.Entry<String, String> entry : params.entrySet()) {
                multipart.addFormDataPart(entry.getKey(), entry.getValue());
            }
            // OkHttp reads the file's bytes when it writes the body, not here; the part goes as
            // application/octet-stream under the file's name.
            multipart.addFormDataPart(fileField, file.getName(), RequestBody.create(MediaType.parse("application/octet-stream"), file));
            body = multipart.build();
        }
        // the session token tells the server who the user is
        Request request = new Request.Builder().url(url).header("token", AccountManager.getInstance().getToken())
                .post(body).build();
        // The call runs on OkHttp's threads; both outcomes reach the callback through post(), on
        // the main thread.
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // -1 marks that no HTTP reply came at all, unlike a status code.
                deliverError(callback, e, -1);
            }

            @Override
            public void onResponse(Call call, Response response) {
                int code = response.code();
                try {
                    String text = response.body().string();
                    // A non-2xx status goes to onError with that status as the code and the body
                    // text in the message.
                    if (!response.isSuccessful()) {
                        deliverError(callback, new IOException("HTTP " + code + ": " + text), code);
                        return;
                    }
                    // Parsed on the network thread; a String type gets the raw text, and a parse
                    // failure reaches onError with the HTTP status, e.g. 200.
                    final T reply = callback.resultType == String.class ? (T) text : JSON.parseObject(text, callback.resultType);
                    // A reply not starting with "{" (an array, or leading whitespace) gives an
                    // empty head, so hasaffair reads 0 and no affair is prompted.
                    final JSONObject head = text.startsWith("{") ? JSON.parseObject(text) : new JSONObject();
                    post(() -> {
                        // Every reply overwrites the kind, with 0 when the reply has none.
                        MyApplication.setHasaffair(head.getIntValue("hasaffair"));
                        AffairPrompts.handleAffair(head.getIntValue("hasaffair"), head.getObject("affair", AffairEntity.class));
                        // Runs on the main thread, outside this try: an exception from onSuccess
                        // is not caught here and skips onAfter.
                        callback.onSuccess(reply);
                        callback.onAfter();
                    });
                } catch (Exception e) {
                    // Any read or parse failure lands here with the HTTP status.
                    deliverError(callback, e, code);
                } finally {
                    // Closing frees the connection whether the body was read or reading failed.
                    response.close();
                }
            }
        });
    }

    /**
     * Each request's callback gets one onSuccess or onError, and onAfter after it.
     */
    private void deliverError(final ResultCallback<?> callback, final Exception e, final int code) {
        post(() -> {
            callback.onError(this, e, code);
            callback.onAfter();
        });
    }

    private static void post(Runnable runnable) {
        // Every task goes to the main looper, in the order it is posted.
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
