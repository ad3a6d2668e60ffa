package com.github.kohiyadav.libffmpeg;

/**
 * Stand-in written for this project for libffmpeg's ExecuteBinaryResponseHandler; every method is
 * called on the main thread.
 */
public class ExecuteBinaryResponseHandler {

    public void onStart() {
    }

    /** One line of ffmpeg's output (progress lines hold "time=HH:MM:SS.ss"). */
    public void onProgress(String message) {
    }

    /** ffmpeg exited with status 0; message is its whole output. */
    public void onSuccess(String message) {
    }

    /** ffmpeg exited with another status or could not run; message is its output or the error. */
    public void onFailure(String message) {
    }

    public void onFinish() {
    }
}
