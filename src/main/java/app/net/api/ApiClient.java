/*
 * Builds, once per process in a static initializer, the shared OkHttp client and the Retrofit
 * instance used for requests. Each request passes through TokenInterceptor and then the logging
 * interceptor, and bodies are converted with Gson.
 */
package app.net.api;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;

import app.net.interceptor.TokenInterceptor;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public final class ApiClient {

    public static final HttpLoggingInterceptor loggingInterceptor;
    public static final OkHttpClient httpClient;
    public static final Retrofit retrofit;

    static {
        loggingInterceptor = new HttpLoggingInterceptor();
        loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
        // Interceptors run in the order they are added, so the logging interceptor sees requests
        // that already carry the token header.
        OkHttpClient.Builder builder = new OkHttpClient.Builder().addInterceptor(new TokenInterceptor());
        // the shared logging interceptor is switched off before it is added to the client
        loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.NONE);
        httpClient = builder.addInterceptor(loggingInterceptor).build();
        // Retrofit needs the base URL to end with a slash. Relative paths such as index/scrollImgs
        // resolve under it, while a full URL in an annotation replaces it.
        retrofit = new Retrofit.Builder()
                .baseUrl("https://api.example/api/")
                .addConverterFactory(GsonConverterFactory.create(new Gson()))
                .client(httpClient)
                // Results arrive on the main thread, as Retrofit does on a phone.
                .callbackExecutor(new Handler(Looper.getMainLooper())::post)
                .build();
    }
}
