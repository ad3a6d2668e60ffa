/*
 * Runs the start screen: a Start button that may show an interstitial ad before opening
 * MenuActivity, rate and more-apps buttons, native ads on the screen and in an exit dialog, and a
 * row of three promoted apps. onCreate builds the dialog and starts the ad loads, then launches
 * getAppData, which POSTs to the apps Utils BASE_URL off the main thread. Its onPostExecute parses
 * the JSON list into AppData objects, stores them in the apps Utils singleton and calls
 * setThreeApp to fill and reveal the row. Pressing back never leaves directly; it shows the
 * dialog, whose buttons decide how the activity finishes.
 */
package com.dalsano.videostatusmaker.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.RequiresApi;

import com.dalsano.videostatusmaker.NativeAds;
import com.dalsano.videostatusmaker.R;
import com.dalsano.videostatusmaker.apps.AppData;
import com.dalsano.videostatusmaker.apps.MoreAppActvity;
import com.dalsano.videostatusmaker.utils.Utils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StartActivity extends Activity {

    /**
     * Shown during the 1.5 s wait before the interstitial appears; touches outside do not cancel
     * it.
     */
    private ProgressDialog progressDialog;
    /**
     * Loaded in onCreate and reloaded after each close, so a later Start tap can show another ad.
     */
    private InterstitialAd admobfull;
    /**
     * Built once in onCreate so its native ad can load before back is pressed; onBackPressed
     * reuses it.
     */
    private Dialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start);

        dialog = new Dialog(this);
        dialog.setContentView(R.layout.exit_dialog);
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Ads Loading");
        progressDialog.setCanceledOnTouchOutside(false);

        admobfull = new InterstitialAd(this);
        // Loading starts as soon as the screen is created so the ad may be ready by the first
        // Start tap.
        admobfull.setAdUnitId(Utils.ADMOB_FULL);
        admobfull.loadAd(new AdRequest.Builder().build());

        // Both calls look up R.id.native_ad_container, but in different roots: the dialog's layout
        // and this screen's.
        new NativeAds().loadNativeAds(this, dialog.findViewById(R.id.native_ad_container));
        new NativeAds().loadNativeAds(this, findViewById(R.id.native_ad_container));
        findViewById(R.id.start).setOnClickListener(new View.OnClickListener() {
            // Created once with the listener and reused on every tap.
            final Intent intent = new Intent(StartActivity.this, MenuActivity.class);

            @Override
            public void onClick(View view) {
                // With an ad ready, MenuActivity opens only when the ad is closed; with none, it
                // opens at once.
                if (admobfull.isLoaded()) {
                    Log.e("Load Ad", "AdMob");
                    progressDialog.show();
                    admobfull.setAdListener(new AdListener() {
                        @Override
                        public void onAdClosed() {
                            super.onAdClosed();
                            startActivity(intent);
                            admobfull.loadAd(new AdRequest.Builder().build());
                        }
                    });
                    (new Handler()).postDelayed(new Runnable() {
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

        findViewById(R.id.rate).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes this app's own package name to gotoPlayStore.
                com.dalsano.videostatusmaker.apps.Utils.getInstance().gotoPlayStore(StartActivity.this, getPackageName());
            }
        });

        findViewById(R.id.more).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(StartActivity.this, MoreAppActvity.class));
            }
        });

        // Runs after the click listeners are set; its result only fills the promoted app row.
        new getAppData().execute();
    }

    @SuppressLint("StaticFieldLeak")
    class getAppData extends AsyncTask<String, Void, String> {
        private String result = null;
        private InputStream is = null;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @RequiresApi(api = Build.VERSION_CODES.KITKAT)
        @Override
        protected String doInBackground(String... params) {
            try {
                // If the request fails, is stays null; the reader below then throws on the null
                // stream, which is caught, so null is returned.
                HttpClient httpclient = new DefaultHttpClient();
                HttpPost httppost = new HttpPost(com.dalsano.videostatusmaker.apps.Utils.getInstance().BASE_URL);
                HttpResponse response = httpclient.execute(httppost);
                HttpEntity entity = response.getEntity();
                is = entity.getContent();
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                // The body is decoded as UTF-8 through an 8-char buffer. Each line is re-joined
                // with "\n".
                BufferedReader reader = new BufferedReader(new InputStreamReader(is, StandardCharsets.UTF_8), 8);
                StringBuilder sb = new StringBuilder();
                String line = null;
                while ((line = reader.readLine()) != null) {
                    sb.append(line + "\n");
                }
                is.close();
                result = sb.toString();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return result;
        }

        @Override
        protected void onPostExecute(String sResponse) {
            // A null body leaves the app list unset and the row hidden.
            if (sResponse != null) {
                try {
                    ArrayList<AppData> appDataArrayList = new ArrayList<>();
                    // Expects a JSON array of objects with id, name, pakage, logo and cat, spelled
                    // as the server sends them. A missing key throws JSONException, so nothing is
                    // stored and the app row stays hidden. With fewer than three apps of category
                    // one, or once this screen is destroyed, the apps are stored but the row stays
                    // hidden.
                    JSONArray jsonArray = new JSONArray(sResponse);
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        AppData appData = new AppData();
                        appData.setId(jsonObject.getInt("id"));
                        appData.setName(jsonObject.getString("name"));
                        appData.setPakage(jsonObject.getString("pakage"));
                        appData.setLogo(jsonObject.getString("logo"));
                        appData.setCategory(jsonObject.getInt("cat"));
                        appDataArrayList.add(appData);
                    }
                    // Stored in the shared apps Utils instance before the row is filled;
                    // setThreeApp and the card click handlers read it back from there.
                    com.dalsano.videostatusmaker.apps.Utils.getInstance().setAppData(appDataArrayList);
                    if (!isDestroyed()) {
                        setThreeApp();
                    }
                } catch (JSONException | IndexOutOfBoundsException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Reads entries 0, 1 and 2 of getCategoryOne(); with fewer than three it throws
     * IndexOutOfBoundsException before the row is shown. Each index feeds the matching appname,
     * logo and cardView 1 to 3.
     */
    private void setThreeApp() {
        ((TextView) findViewById(R.id.appname1)).setText(com.dalsano.videostatusmaker.apps.Utils.getInstance().getCategoryOne().get(0).getName());
        ((TextView) findViewById(R.id.appname2)).setText(com.dalsano.videostatusmaker.apps.Utils.getInstance().getCategoryOne().get(1).getName());
        ((TextView) findViewById(R.id.appname3)).setText(com.dalsano.videostatusmaker.apps.Utils.getInstance().getCategoryOne().get(2).getName());
        // Logos load asynchronously through Glide, with both source and decoded images cached on
        // disk.
        Glide.with(StartActivity.this).load(com.dalsano.videostatusmaker.apps.Utils.getInstance().getCategoryOne().get(0).getLogo()).diskCacheStrategy(DiskCacheStrategy.ALL).into(((ImageView) findViewById(R.id.logo1)));
        Glide.with(StartActivity.this).load(com.dalsano.videostatusmaker.apps.Utils.getInstance().getCategoryOne().get(1).getLogo()).diskCacheStrategy(DiskCacheStrategy.ALL).into(((ImageView) findViewById(R.id.logo2)));
        Glide.with(StartActivity.this).load(com.dalsano.videostatusmaker.apps.Utils.getInstance().getCategoryOne().get(2).getLogo()).diskCacheStrategy(DiskCacheStrategy.ALL).into(((ImageView) findViewById(R.id.logo3)));
        // Each handler reads the shared list again at click time instead of holding on to the
        // entries.
        findViewById(R.id.cardView1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                com.dalsano.videostatusmaker.apps.Utils.getInstance().gotoPlayStore(StartActivity.this, com.dalsano.videostatusmaker.apps.Utils.getInstance().getCategoryOne().get(0).getPakage());
            }
        });
        findViewById(R.id.cardView2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                com.dalsano.videostatusmaker.apps.Utils.getInstance().gotoPlayStore(StartActivity.this, com.dalsano.videostatusmaker.apps.Utils.getInstance().getCategoryOne().get(1).getPakage());
            }
        });
        findViewById(R.id.cardView3).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                com.dalsano.videostatusmaker.apps.Utils.getInstance().gotoPlayStore(StartActivity.this, com.dalsano.videostatusmaker.apps.Utils.getInstance().getCategoryOne().get(2).getPakage());
            }
        });
        findViewById(R.id.app_layout).setVisibility(View.VISIBLE);
    }

    /**
     * Does not call super, so back never closes the screen by itself; the activity finishes only
     * through the dialog's buttons.
     */
    @Override
    public void onBackPressed() {
        // The transparent window background and full width are applied again on each back press.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(dialog.getWindow().getAttributes());
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        dialog.getWindow().setAttributes(lp);
        // Listeners are set again on every back press, replacing the previous ones. Yes dismisses,
        // opens this app's Play Store page, then finishes.
        dialog.findViewById(R.id.btnYes).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                com.dalsano.videostatusmaker.apps.Utils.getInstance().gotoPlayStore(StartActivity.this, getPackageName());
                finish();
            }
        });
        // No dismisses and finishes without opening the store.
        dialog.findViewById(R.id.btnNo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                finish();
            }
        });
        dialog.show();
    }
}
