package com.google.android.gms.ads;

/**
 * Stand-in written for this project for play-services-ads' AdListener. The stand-in ad service
 * serves no ads, so none of these is ever called by it.
 */
public abstract class AdListener {

    public void onAdClosed() {
    }

    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }
}
