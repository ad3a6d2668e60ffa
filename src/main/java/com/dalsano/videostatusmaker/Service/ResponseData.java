package com.dalsano.videostatusmaker.Service;

/**
 * The server's answer: its payload sits under "data".
 */
public class ResponseData<T> {
    private T data;

    public T getData() {
        return data;
    }
}
