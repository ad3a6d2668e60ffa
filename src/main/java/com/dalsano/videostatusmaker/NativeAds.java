/*
 * Each call builds a new banner-sized AdView with the unit id from Utils and starts an
 * asynchronous load. The view is attached only from onAdLoaded, so a failed load adds nothing to
 * the caller's layout.
 */
package com.dalsano.videostatusmaker;

import android.app.Activity;
import android.widget.LinearLayout;

import com.dalsano.videostatusmaker.utils.Utils;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

/**
 * Puts an ad into the container once one has loaded; until then the container stays empty.
 */
public class NativeAds {

    public void loadNativeAds(Activity activity, final LinearLayout container) {
        final AdView adView = new AdView(activity);
        adView.setAdSize(AdSize.BANNER);
        adView.setAdUnitId(Utils.ADMOB_NATIVE);
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                container.addView(adView);
            }
        });
        // The request carries no extra options, and the method returns before the listener fires.
        adView.loadAd(new AdRequest.Builder().build());
    }
}
