package com.google.android.exoplayer2.trackselection;

/**
 * Stand-in written for this project for ExoPlayer's DefaultTrackSelector: it carries nothing, as the
 * stand-in player decodes nothing.
 */
public class DefaultTrackSelector extends TrackSelector {

    public DefaultTrackSelector(TrackSelection.Factory adaptiveTrackSelectionFactory) {
    }
}
