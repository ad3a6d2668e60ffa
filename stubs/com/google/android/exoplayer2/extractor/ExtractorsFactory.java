package com.google.android.exoplayer2.extractor;

/**
 * Stand-in written for this project for ExoPlayer's ExtractorsFactory: it carries nothing, as the
 * stand-in player decodes nothing.
 */
public interface ExtractorsFactory {
}
