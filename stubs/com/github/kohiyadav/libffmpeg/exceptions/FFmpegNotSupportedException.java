package com.github.kohiyadav.libffmpeg.exceptions;

/**
 * Stand-in written for this project for libffmpeg's exception for a device without ffmpeg.
 */
public class FFmpegNotSupportedException extends Exception {

    public FFmpegNotSupportedException(String message) {
        super(message);
    }
}
