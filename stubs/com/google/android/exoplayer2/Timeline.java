package com.google.android.exoplayer2;

/**
 * Stand-in written for this project for ExoPlayer's Timeline: it carries nothing, as the
 * stand-in player decodes nothing.
 */
public class Timeline {
}
