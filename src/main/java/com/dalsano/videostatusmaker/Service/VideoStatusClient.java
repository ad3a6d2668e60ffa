package com.dalsano.videostatusmaker.Service;

import android.os.Handler;
import android.os.Looper;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * One Retrofit instance for the effects server. BASE_URL must end with "/"; the client is built
 * again when it changes.
 */
public class VideoStatusClient {
    public static String BASE_URL = System.getProperty("videostatus.server", "http://127.0.0.1:8080/");
    private static Retrofit retrofit;
    private static String retrofitUrl;

    public static Retrofit getClient() {
        if (retrofit == null || !BASE_URL.equals(retrofitUrl)) {
            retrofit = new Retrofit.Builder()
                    .baseUrl(BASE_URL)
                    .addConverterFactory(GsonConverterFactory.create())
                    // Answers on the main thread, as Retrofit does on a device (not outside Dalvik).
                    .callbackExecutor(command -> new Handler(Looper.getMainLooper()).post(command))
                    .build();
            retrofitUrl = BASE_URL;
        }
        return retrofit;
    }
}
