package com.dalsano.videostatusmaker.Service;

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
                    .build();
            retrofitUrl = BASE_URL;
        }
        return retrofit;
    }
}
