package com.velrovo.smjc.net;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

/**
 * The one Retrofit client of ApiService. The base URL is the one setting README names: the Java
 * system property "smjc.base.url", else the environment variable SMJC_BASE_URL, else port 8080 of
 * this machine. Every request gets public_param (HttpParamInterceptor) and may switch host by its
 * base_url header (BaseUrlInterceptor).
 */
public class HttpManager {

    /** The setting as given, or null when neither the property nor the variable is set. */
    public static final String SETTING = System.getProperty("smjc.base.url", System.getenv("SMJC_BASE_URL"));

    public static final String BASE_URL = SETTING != null ? SETTING : "http://localhost:8080/";

    public static ApiService api = create();

    public static ApiService getApi() {
        return api;
    }

    /** The other hosts the app talks to (payment, file storage) are the setting's host once it is set. */
    public static String hostOr(String url) {
        return SETTING != null ? BASE_URL : url;
    }

    private static ApiService create() {
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(30, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .addInterceptor(new HttpParamInterceptor())
                .addInterceptor(new BaseUrlInterceptor())
                .build();
        // Scalars first: it takes only the Call<String> answers, Gson takes the rest. Enqueued calls answer on the
        // main thread, as Retrofit's Android platform does (its check for the Dalvik VM fails on the JVM host).
        Handler main = new Handler(Looper.getMainLooper());
        return new Retrofit.Builder()
                .baseUrl(BASE_URL)
                .client(client)
                .callbackExecutor(main::post)
                .addConverterFactory(ScalarsConverterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build()
                .create(ApiService.class);
    }
}
