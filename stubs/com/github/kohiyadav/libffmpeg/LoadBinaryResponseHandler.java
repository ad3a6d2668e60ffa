package com.github.kohiyadav.libffmpeg;

/**
 * Stand-in written for this project for libffmpeg's LoadBinaryResponseHandler; every method is
 * called on the main thread.
 */
public class LoadBinaryResponseHandler {

    public void onStart() {
    }

    public void onSuccess() {
    }

    public void onFailure() {
    }

    public void onFinish() {
    }
}
