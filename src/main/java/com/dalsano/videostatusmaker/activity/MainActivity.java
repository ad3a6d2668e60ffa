/*
 * Shows a two-column staggered grid of effects fetched from a remote service, with a banner ad
 * above it and a spinner or no-internet panel swapped in when needed. onCreate binds the views,
 * starts the ad, registers for connectivity changes and calls fetchEffectsList once. After that,
 * fetches come only from onInternetConnectivityChanged, and only while the grid is still empty.
 * The isFetching flag is shared by fetchEffectsList and its Retrofit callbacks and keeps at most
 * one request pending. Menu items open another screen or run the share and rate actions.
 */
package com.dalsano.videostatusmaker.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dalsano.videostatusmaker.R;
import com.dalsano.videostatusmaker.Service.ResponseData;
import com.dalsano.videostatusmaker.Service.VideoStatusClient;
import com.dalsano.videostatusmaker.Service.VideoStatusService;
import com.dalsano.videostatusmaker.adapter.HomeVideoListAdapter;
import com.dalsano.videostatusmaker.apps.MoreAppActvity;
import com.dalsano.videostatusmaker.modals.EffectClass;
import com.dalsano.videostatusmaker.utils.DemoActivity;
import com.dalsano.videostatusmaker.utils.Utils;
import com.github.ybq.android.spinkit.SpinKitView;
import com.github.ybq.android.spinkit.style.FadingCircle;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.treebo.internetavailabilitychecker.InternetAvailabilityChecker;
import com.treebo.internetavailabilitychecker.InternetConnectivityListener;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MainActivity extends DemoActivity implements InternetConnectivityListener {

    @BindView(R.id.rv_frame_list)
    RecyclerView frameList;

    @BindView(R.id.spin_kit)
    SpinKitView progressBar;
    @BindView(R.id.lv_progress_container)
    LinearLayout progressContainer;
    @BindView(R.id.rv_no_internet)
    RelativeLayout noInternetLayout;
    /**
     * Replaced wholesale by each successful response's list, which is then handed to the adapter
     * through addToVideoList.
     */
    List<EffectClass> effectList = new ArrayList<>();
    /**
     * Set before a request is enqueued and cleared in both callbacks; while it is true,
     * fetchEffectsList does nothing beyond its connectivity check.
     */
    boolean isFetching = false;
    HomeVideoListAdapter videoListAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        setTitle("Latest");
        // Must follow setContentView so the @BindView fields can be found; everything below reads
        // those fields.
        ButterKnife.bind(this);

        LinearLayout adview = findViewById(R.id.banner);
        final AdView mAdView = new AdView(this);
        mAdView.setAdSize(AdSize.BANNER);
        mAdView.setAdUnitId(Utils.ADMOB_BANNER);
        adview.addView(mAdView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
        // The framed background and padding are applied only once an ad actually loads, so an
        // empty container stays plain.
        mAdView.setAdListener(new AdListener() {

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                adview.setBackgroundResource(R.drawable.adv_shape);
                adview.setPadding(5, 5, 5, 5);
            }
        });


        // Registered here and removed in onDestroy; its callbacks drive the retry when
        // connectivity returns.
        InternetAvailabilityChecker.getInstance()
                .addInternetConnectivityListener(this);

        frameList.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
        videoListAdapter = new HomeVideoListAdapter(this, false, false);
        frameList.setAdapter(videoListAdapter);
        frameList.setItemAnimator(null);
        // isFirst is true, which forces the spinner on regardless of the adapter's count.
        fetchEffectsList(true);
        cleanAppCacheDirectory();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    public boolean onNavigateUp() {
        onBackPressed();
        return super.onNavigateUp();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(@NotNull MenuItem item) {
        switch (item.getItemId()) {
            case R.id.menu_more:
                startActivity(new Intent(this, MoreAppActvity.class));
                return true;
            case R.id.menu_share:
                com.dalsano.videostatusmaker.apps.Utils.getInstance().shareApp(this);
                return true;
            case R.id.menu_rate:
                com.dalsano.videostatusmaker.apps.Utils.getInstance().gotoPlayStore(this, getPackageName());
                return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        InternetAvailabilityChecker.getInstance()
                .removeInternetConnectivityChangeListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Redraws the existing rows on return to this screen; no new fetch is made here.
        videoListAdapter.notifyDataSetChanged();
    }


    /**
     * Shows the loading overlay; each callback calls hideProgressView first to undo it.
     */
    public void setProgressView() {
        progressBar.setIndeterminateDrawable(new FadingCircle());
        progressBar.setActivated(true);
        progressContainer.setVisibility(View.VISIBLE);

    }

    public void hideProgressView() {
        progressBar.setActivated(false);
        progressContainer.setVisibility(View.GONE);
    }

    /**
     * Loads the effects list for this app's package name. Offline, it returns at once and swaps
     * the grid for the no-internet panel only when the adapter is empty, so a filled grid stays
     * visible. Online, it starts a request unless one is already pending. Example: isFirst false
     * with 5 items loads without a spinner, while isFirst false with 0 items still shows one.
     */
    public void fetchEffectsList(boolean isFirst) {

        if (!Utils.isConnectedToInternet(this)) {
            if (videoListAdapter.getItemCount() <= 0) {
                frameList.setVisibility(View.GONE);
                noInternetLayout.setVisibility(View.VISIBLE);
            }

            return;
        }
        if (!isFetching) {
            if (isFirst || videoListAdapter.getItemCount() == 0) {
                setProgressView();
            }
            isFetching = true;
            String packageName = getApplicationContext().getPackageName();
            Call<ResponseData<List<EffectClass>>> dataCall = VideoStatusClient.getClient().create(VideoStatusService.class).getEffectsList(packageName);
            // On Android, Retrofit runs the call off the main thread and delivers these callbacks
            // on the main thread, so they can update views directly.
            dataCall.enqueue(new Callback<ResponseData<List<EffectClass>>>() {
                @Override
                public void onResponse(@NotNull Call<ResponseData<List<EffectClass>>> call, @NotNull Response<ResponseData<List<EffectClass>>> response) {
                    try {
                        // The spinner and flag are reset before the status check, so an
                        // unsuccessful response still frees the next fetch.
                        hideProgressView();
                        isFetching = false;
                        if (response.isSuccessful()) {
                            // Undoes the no-internet state left by an earlier offline call.
                            if (frameList.getVisibility() == View.GONE) {
                                frameList.setVisibility(View.VISIBLE);
                                noInternetLayout.setVisibility(View.GONE);
                            }
                            boolean isEmpty = response.body().getData().isEmpty();
                            effectList = response.body().getData();
                            // Both branches hand the list to the adapter; an empty response also
                            // forces a full notifyDataSetChanged.
                            if (!isEmpty) {
                                videoListAdapter.addToVideoList(effectList);
                            } else {
                                videoListAdapter.addToVideoList(effectList);
                                videoListAdapter.notifyDataSetChanged();
                            }
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }

                @Override
                public void onFailure(@NotNull Call<ResponseData<List<EffectClass>>> call, @NotNull Throwable t) {
                    // The spinner is hidden and the flag reset, so the next connectivity change
                    // or call can retry.
                    hideProgressView();
                    isFetching = false;
                    t.printStackTrace();
                }
            });
        }

    }

    @Override
    public void onInternetConnectivityChanged(boolean isConnected) {
        // The null check matters because onCreate registers this listener before it assigns the
        // adapter; a refetch happens only when connectivity returns and the grid is still empty.
        if (isConnected && videoListAdapter != null && videoListAdapter.getItemCount() == 0) {
            fetchEffectsList(true);
        }
    }
}
