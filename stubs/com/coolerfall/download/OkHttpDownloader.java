package com.coolerfall.download;

import okhttp3.OkHttpClient;

/**
 * Stand-in written for this project for coolerfall's OkHttpDownloader: the OkHttp client that
 * DownloadManager fetches with.
 */
public class OkHttpDownloader {

    final OkHttpClient client;

    private OkHttpDownloader(OkHttpClient client) {
        this.client = client;
    }

    public static OkHttpDownloader create(OkHttpClient client) {
        return new OkHttpDownloader(client);
    }
}
