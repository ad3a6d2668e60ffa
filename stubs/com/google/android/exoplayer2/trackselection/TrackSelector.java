package com.google.android.exoplayer2.trackselection;

/**
 * Stand-in written for this project for ExoPlayer's TrackSelector: it carries nothing, as the
 * stand-in player decodes nothing.
 */
public abstract class TrackSelector {
}
