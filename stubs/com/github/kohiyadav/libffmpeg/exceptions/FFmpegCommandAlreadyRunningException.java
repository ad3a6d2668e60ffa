package com.github.kohiyadav.libffmpeg.exceptions;

/**
 * Stand-in written for this project for libffmpeg's exception for a second command while one runs.
 */
public class FFmpegCommandAlreadyRunningException extends Exception {

    public FFmpegCommandAlreadyRunningException(String message) {
        super(message);
    }
}
