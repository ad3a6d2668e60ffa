package com.google.android.exoplayer2.trackselection;

/**
 * Stand-in written for this project for ExoPlayer's TrackSelection: it carries nothing, as the
 * stand-in player decodes nothing.
 */
public interface TrackSelection {

    interface Factory {
    }
}
