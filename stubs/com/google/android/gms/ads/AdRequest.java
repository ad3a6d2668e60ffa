package com.google.android.gms.ads;

/**
 * Stand-in written for this project for play-services-ads' AdRequest: an empty request.
 */
public final class AdRequest {

    private AdRequest() {
    }

    public static final class Builder {

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
