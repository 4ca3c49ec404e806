package base.net;

import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.support.retrofit.Retrofit2ConverterFactory;

import app.config.server.ApiPaths;
import app.network.request.HttpRequest;
import retrofit2.Retrofit;

/** Retrofit services on the forum API's host; replies are read with fastjson and handed over on the main thread. */
public class ApiFactory {
    public static <T> T create(Class<T> service) {
        final Handler mainThread = new Handler(Looper.getMainLooper());
        // Builds a new Retrofit on each call, on HttpRequest's client so its OkHttp settings hold;
        // Retrofit needs the base URL to end in "/".
        return new Retrofit.Builder()
                .baseUrl(ApiPaths.fullUrl(""))
                .client(HttpRequest.client)
                .addConverterFactory(Retrofit2ConverterFactory.create())
                .callbackExecutor(mainThread::post)
                .build()
                .create(service);
    }
}
