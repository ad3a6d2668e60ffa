package com.google.android.exoplayer2.upstream;

import android.content.Context;

/**
 * Stand-in written for this project for ExoPlayer's DefaultDataSourceFactory: it carries nothing, as the
 * stand-in player decodes nothing.
 */
public class DefaultDataSourceFactory implements DataSource.Factory {

    public DefaultDataSourceFactory(Context context, String userAgent) {
    }
}
