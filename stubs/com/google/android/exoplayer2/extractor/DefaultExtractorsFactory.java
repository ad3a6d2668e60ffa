package com.google.android.exoplayer2.extractor;

/**
 * Stand-in written for this project for ExoPlayer's DefaultExtractorsFactory: it carries nothing, as the
 * stand-in player decodes nothing.
 */
public class DefaultExtractorsFactory implements ExtractorsFactory {
}
