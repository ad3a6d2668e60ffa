package com.google.android.exoplayer2.upstream;

/**
 * Stand-in written for this project for ExoPlayer's DefaultHttpDataSourceFactory: it carries nothing, as the
 * stand-in player decodes nothing.
 */
public class DefaultHttpDataSourceFactory implements DataSource.Factory {

    public DefaultHttpDataSourceFactory(String userAgent) {
    }
}
