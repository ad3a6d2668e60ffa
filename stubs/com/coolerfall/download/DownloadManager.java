/*
 * Runs each added request as a Task on a fixed pool of threadPoolSize threads (one unless set),
 * using the OkHttp client of the given OkHttpDownloader. A failed download is tried up to
 * retryTime more times, with retryIntervalMillis between attempts. Callbacks go through a
 * main-looper Handler: report drops them once the task is cancelled. finish delivers success or
 * failure only if it is first to remove the id from the shared tasks map, which cancel also
 * removes from, so a cancelled download never gets its final callback. release cancels every open
 * task and then stops the pool with shutdownNow.
 */
package com.coolerfall.download;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Stand-in written for this project for coolerfall's DownloadManager: fetches each request's URL
 * with OkHttp on a thread pool into its destination file, reporting on the main thread.
 */
public class DownloadManager {

    private final OkHttpClient client;
    private final ExecutorService executor;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Map<Integer, Task> tasks = new ConcurrentHashMap<>();
    private int nextId = 1;

    private DownloadManager(Builder builder) {
        client = builder.downloader.client;
        executor = Executors.newFixedThreadPool(builder.threadPoolSize);
    }

    /** Starts the download and returns its id for cancel(int). */
    public int add(DownloadRequest request) {
        Task task = new Task(nextId++, request);
        tasks.put(task.id, task);
        task.future = executor.submit(task);
        return task.id;
    }

    /** Stops the download and removes its partial file; its callback hears nothing more. */
    public void cancel(int downloadId) {
        Task task = tasks.remove(downloadId);
        if (task != null) {
            task.cancel();
        }
    }

    public void release() {
        for (Integer id : new ArrayList<>(tasks.keySet())) {
            cancel(id);
        }
        executor.shutdownNow();
    }

    private final class Task implements Runnable {

        final int id;
        final DownloadRequest request;
        volatile boolean cancelled;
        volatile Call call;
        int statusCode;
        Future<?> future;

        Task(int id, DownloadRequest request) {
            this.id = id;
            this.request = request;
        }

        void cancel() {
            cancelled = true;
            if (call != null) {
                call.cancel();
            }
            future.cancel(true);
            new File(request.destinationFilePath).delete();
        }

        @Override
        public void run() {
            File file = new File(request.destinationFilePath);
            String error = "";
            for (int attempt = 0; attempt <= request.retryTime && !cancelled; attempt++) {
                if (attempt > 0) {
                    report(new Runnable() {
                        @Override
                        public void run() {
                            request.callback.onRetry(id);
                        }
                    });
                    try {
                        Thread.sleep(request.retryIntervalMillis);
                    } catch (InterruptedException e) {
                        break;
                    }
                }
                try {
                    download(file);
                    finish(new Runnable() {
                        @Override
                        public void run() {
                            request.callback.onSuccess(id, request.destinationFilePath);
                        }
                    });
                    return;
                } catch (IOException e) {
                    error = e.toString();
                }
            }
            if (cancelled) {
                file.delete();
                return;
            }
            final int failedStatus = statusCode;
            final String failedMessage = error;
            finish(new Runnable() {
                @Override
                public void run() {
                    request.callback.onFailure(id, failedStatus, failedMessage);
                }
            });
        }

        /** One attempt: writes the whole body to the file or throws. */
        private void download(File file) throws IOException {
            statusCode = 0;
            call = client.newCall(new Request.Builder().url(request.url).build());
            try (Response response = call.execute()) {
                statusCode = response.code();
                if (!response.isSuccessful()) {
                    throw new IOException("HTTP " + statusCode + " " + response.message());
                }
                ResponseBody body = response.body();
                final long total = body.contentLength();
                report(new Runnable() {
                    @Override
                    public void run() {
                        request.callback.onStart(id, total);
                    }
                });
                file.getParentFile().mkdirs();
                long written = 0;
                long lastReport = System.nanoTime();
                try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(file)) {
                    byte[] buffer = new byte[8192];
                    int count;
                    while ((count = in.read(buffer)) != -1) {
                        if (cancelled) {
                            throw new IOException("Cancelled");
                        }
                        out.write(buffer, 0, count);
                        written += count;
                        long now = System.nanoTime();
                        if (total > 0 && now - lastReport >= request.progressIntervalMillis * 1000000L) {
                            lastReport = now;
                            reportProgress(written, total);
                        }
                    }
                }
                if (written > 0) {
                    reportProgress(written, total > 0 ? total : written);
                }
            }
        }

        private void reportProgress(final long written, final long total) {
            report(new Runnable() {
                @Override
                public void run() {
                    request.callback.onProgress(id, written, total);
                }
            });
        }

        /** Runs a callback on the main thread unless the download was cancelled first. */
        private void report(final Runnable callback) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (!cancelled) {
                        callback.run();
                    }
                }
            });
        }

        /** Runs the last callback on the main thread, unless cancel(int) came first. */
        private void finish(final Runnable callback) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (tasks.remove(id) != null) {
                        callback.run();
                    }
                }
            });
        }
    }

    public static class Builder {

        private OkHttpDownloader downloader;
        private int threadPoolSize = 1;

        /** Kept for the caller; nothing here needs a context. */
        public Builder context(Context context) {
            return this;
        }

        public Builder downloader(OkHttpDownloader downloader) {
            this.downloader = downloader;
            return this;
        }

        public Builder threadPoolSize(int threadPoolSize) {
            this.threadPoolSize = threadPoolSize;
            return this;
        }

        public DownloadManager build() {
            return new DownloadManager(this);
        }
    }
}
