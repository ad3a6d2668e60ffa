/*
 * Menu screen whose four buttons open the latest list, the popular list, or the downloaded-video
 * screen with the favourite flag on or off. One interstitial ad, loaded in onCreate, is shared by
 * all four handlers. If it is ready when a button is pressed, a progress dialog shows for 1.5
 * seconds, then the ad shows; when it closes, a new ad load is requested and the target screen
 * starts. Otherwise the screen starts at once. A native ad also fills a container on this screen.
 */
package com.dalsano.videostatusmaker.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import com.dalsano.videostatusmaker.NativeAds;
import com.dalsano.videostatusmaker.R;
import com.dalsano.videostatusmaker.utils.Utils;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

public class MenuActivity extends Activity {

    /**
     * Shown while the app waits to display the interstitial and dismissed just before the ad
     * appears.
     */
    private ProgressDialog progressDialog;
    /**
     * Shared by all four buttons; each press that finds it loaded replaces its listener, so only
     * the latest press's intent starts on close.
     */
    private InterstitialAd admobfull;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_menu);

        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Ads Loading");
        progressDialog.setIndeterminate(false);


        admobfull = new InterstitialAd(this);
        admobfull.setAdUnitId(Utils.ADMOB_FULL);

        // First load happens here; every close reloads, so a later press can find an ad ready
        // again.
        admobfull.loadAd(new AdRequest.Builder().build());

        LinearLayout linearLayout = findViewById(R.id.native_ad_container);
        new NativeAds().loadNativeAds(this, linearLayout);


        findViewById(R.id.latest).setOnClickListener(new View.OnClickListener() {
            // Created once per listener and reused on every click, so the flag below is set on the
            // same Intent object each time.
            final Intent intent = new Intent(MenuActivity.this, MainActivity.class);

            @Override
            public void onClick(View v) {
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                if (admobfull.isLoaded()) {
                    Log.e("Load Ad", "AdMob");
                    progressDialog.show();
                    // Set before show so that the close callback knows which screen to open.
                    admobfull.setAdListener(new AdListener() {
                        @Override
                        public void onAdClosed() {
                            super.onAdClosed();
                            // The reload is requested before startActivity so the next press on
                            // this screen has a chance to find a loaded ad.
                            admobfull.loadAd(new AdRequest.Builder().build());
                            startActivity(intent);
                        }
                    });

                    // The dialog stays visible for 1500 ms, then is removed right before the ad is
                    // shown.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            progressDialog.dismiss();
                            admobfull.show();
                        }
                    }, 1500);
                } else {
                    Log.e("Load Ad", "No");
                    // No ad ready: the screen opens immediately, with no dialog.
                    startActivity(intent);
                }
            }
        });
        // Same flow as the latest button, but without FLAG_ACTIVITY_NEW_TASK.
        findViewById(R.id.popular).setOnClickListener(new View.OnClickListener() {
            final Intent intent = new Intent(MenuActivity.this, PopularActivity.class);

            @Override
            public void onClick(View v) {
                if (admobfull.isLoaded()) {
                    Log.e("Load Ad", "AdMob");
                    progressDialog.show();
                    admobfull.setAdListener(new AdListener() {
                        @Override
                        public void onAdClosed() {
                            super.onAdClosed();
                            admobfull.loadAd(new AdRequest.Builder().build());
                            startActivity(intent);
                        }
                    });

                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            progressDialog.dismiss();
                            admobfull.show();
                        }
                    }, 1500);
                } else {
                    Log.e("Load Ad", "No");
                    startActivity(intent);
                }
            }
        });
        findViewById(R.id.favorite).setOnClickListener(new View.OnClickListener() {
            final Intent intent = new Intent(MenuActivity.this, DownloadedVideoActivity.class);

            @Override
            public void onClick(View v) {
                // The favourite extra is true here and false on the download button; both buttons
                // open the same activity.
                intent.putExtra("favourite", true);
                if (admobfull.isLoaded()) {
                    Log.e("Load Ad", "AdMob");
                    progressDialog.show();
                    admobfull.setAdListener(new AdListener() {
                        @Override
                        public void onAdClosed() {
                            super.onAdClosed();
                            admobfull.loadAd(new AdRequest.Builder().build());
                            startActivity(intent);
                        }
                    });

                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            progressDialog.dismiss();
                            admobfull.show();
                        }
                    }, 1500);
                } else {
                    Log.e("Load Ad", "No");
                    startActivity(intent);
                }
            }
        });
        findViewById(R.id.download).setOnClickListener(new View.OnClickListener() {
            final Intent intent = new Intent(MenuActivity.this, DownloadedVideoActivity.class);

            @Override
            public void onClick(View v) {
                // Same activity as the favourite button; only this false extra tells the two
                // apart.
                intent.putExtra("favourite", false);
                if (admobfull.isLoaded()) {
                    Log.e("Load Ad", "AdMob");
                    progressDialog.show();
                    admobfull.setAdListener(new AdListener() {
                        @Override
                        public void onAdClosed() {
                            super.onAdClosed();
                            admobfull.loadAd(new AdRequest.Builder().build());
                            startActivity(intent);
                        }
                    });

                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            progressDialog.dismiss();
                            admobfull.show();
                        }
                    }, 1500);
                } else {
                    Log.e("Load Ad", "No");
                    startActivity(intent);
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }
}
