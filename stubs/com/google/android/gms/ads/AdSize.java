package com.google.android.gms.ads;

/**
 * Stand-in written for this project for play-services-ads' AdSize (only the banner size is used).
 */
public final class AdSize {

    public static final AdSize BANNER = new AdSize();

    private AdSize() {
    }
}
