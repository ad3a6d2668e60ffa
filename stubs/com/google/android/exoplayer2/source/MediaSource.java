package com.google.android.exoplayer2.source;

/**
 * Stand-in written for this project for ExoPlayer's MediaSource: it carries nothing, as the
 * stand-in player decodes nothing.
 */
public interface MediaSource {
}
