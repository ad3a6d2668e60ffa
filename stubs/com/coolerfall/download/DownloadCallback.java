package com.coolerfall.download;

/**
 * Stand-in written for this project for coolerfall's DownloadCallback; every method is called on
 * the main thread, and none after the download is cancelled.
 */
public class DownloadCallback {

    public void onStart(int downloadId, long totalBytes) {
    }

    public void onRetry(int downloadId) {
    }

    /** totalBytes is the server's length, or bytesWritten for the final report when none was given. */
    public void onProgress(int downloadId, long bytesWritten, long totalBytes) {
    }

    public void onSuccess(int downloadId, String filePath) {
    }

    public void onFailure(int downloadId, int statusCode, String errMsg) {
    }
}
