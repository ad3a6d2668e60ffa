package com.google.android.exoplayer2.upstream;

/**
 * Stand-in written for this project for ExoPlayer's BandwidthMeter: it carries nothing, as the
 * stand-in player decodes nothing.
 */
public interface BandwidthMeter {

    long getBitrateEstimate();
}
