package com.google.android.gms.ads;

import android.content.Context;

/**
 * Stand-in written for this project for play-services-ads' InterstitialAd: no ad is ever loaded,
 * so isLoaded() stays false and show() shows nothing.
 */
public class InterstitialAd {

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener adListener) {
    }

    public void loadAd(AdRequest adRequest) {
    }

    public boolean isLoaded() {
        return false;
    }

    public void show() {
    }
}
