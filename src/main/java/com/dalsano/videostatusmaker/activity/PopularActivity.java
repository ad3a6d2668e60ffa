/*
 * Shows a shuffled two-column grid of effects fetched from the remote service, with a banner ad
 * and a spinner or no-internet panel swapped in as needed. Unlike the latest list, the request
 * sends a fixed argument instead of the package name. Each response is shuffled before it reaches
 * the adapter. onCreate triggers the first fetch; after that, fetches happen only when
 * connectivity returns while the grid is empty. isFetching, shared by fetchEffectsList and its
 * callbacks, keeps at most one request pending.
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
import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PopularActivity extends DemoActivity implements InternetConnectivityListener {

    @BindView(R.id.rv_frame_list)
    RecyclerView frameList;

    @BindView(R.id.spin_kit)
    SpinKitView progressBar;
    @BindView(R.id.lv_progress_container)
    LinearLayout progressContainer;
    @BindView(R.id.rv_no_internet)
    RelativeLayout noInternetLayout;
    /**
     * Holds the last response's list, which is shuffled in place before being given to the
     * adapter.
     */
    List<EffectClass> effectList = new ArrayList<>();
    /**
     * True from enqueue until either callback runs; a fetch attempted in that time is skipped, not
     * queued.
     */
    boolean isFetching = false;
    private HomeVideoListAdapter homeVideoAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_popular);
        setTitle("Popular");
        // Binding must come after setContentView and before any use of the bound views below.
        ButterKnife.bind(this);

        LinearLayout adview = findViewById(R.id.banner);
        final AdView mAdView = new AdView(this);
        mAdView.setAdSize(AdSize.BANNER);
        mAdView.setAdUnitId(Utils.ADMOB_BANNER);
        adview.addView(mAdView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
        // The background frame and padding wait for a loaded ad, so the container stays unstyled
        // if none arrives.
        mAdView.setAdListener(new AdListener() {

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                adview.setBackgroundResource(R.drawable.adv_shape);
                adview.setPadding(5, 5, 5, 5);
            }
        });

        // Paired with the removal in onDestroy so the checker stops calling back into a destroyed
        // activity.
        InternetAvailabilityChecker.getInstance()
                .addInternetConnectivityListener(this);

        // Two spans stacked vertically; item animations are switched off below.
        frameList.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
        homeVideoAdapter = new HomeVideoListAdapter(this, false, false);
        frameList.setAdapter(homeVideoAdapter);
        frameList.setItemAnimator(null);
        // Initial fetch, with the spinner forced on.
        fetchEffectsList(true);
        cleanAppCacheDirectory();

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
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
    public void onDestroy() {
        super.onDestroy();
        InternetAvailabilityChecker.getInstance()
                .removeInternetConnectivityChangeListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshes the bound rows when the screen returns to the front; it does not refetch.
        homeVideoAdapter.notifyDataSetChanged();
    }


    /**
     * Overlay shown during a fetch and hidden by hideProgressView at the start of either callback.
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
     * Offline with an empty adapter, the grid is swapped for the no-internet panel; offline with
     * items, the grid is left alone. In both offline cases nothing is requested. Online and idle,
     * the spinner shows when isFirst is true or the grid is empty, and one request is enqueued.
     * Example: isFirst false with 3 items loads silently.
     */
    public void fetchEffectsList(boolean isFirst) {

        if (!Utils.isConnectedToInternet(this)) {
            if (homeVideoAdapter.getItemCount() <= 0) {
                frameList.setVisibility(View.GONE);
                noInternetLayout.setVisibility(View.VISIBLE);
            }

            return;
        }
        if (!isFetching) {
            if (isFirst || homeVideoAdapter.getItemCount() == 0) {
                setProgressView();
            }
            isFetching = true;
            Call<ResponseData<List<EffectClass>>> dataCall = VideoStatusClient.getClient().create(VideoStatusService.class).getEffectsList("Sat");
            // On Android, Retrofit runs the call off the main thread and delivers the callbacks on
            // the main thread, which lets them update views directly.
            dataCall.enqueue(new Callback<ResponseData<List<EffectClass>>>() {
                @Override
                public void onResponse(@NotNull Call<ResponseData<List<EffectClass>>> call, @NotNull Response<ResponseData<List<EffectClass>>> response) {
                    try {
                        // The reset happens before the status check, so an unsuccessful response
                        // still allows a later fetch.
                        hideProgressView();
                        isFetching = false;
                        if (response.isSuccessful()) {
                            // Restores the grid if an earlier offline call replaced it with the
                            // no-internet panel.
                            if (frameList.getVisibility() == View.GONE) {
                                frameList.setVisibility(View.VISIBLE);
                                noInternetLayout.setVisibility(View.GONE);
                            }
                            boolean isEmpty = response.body().getData().isEmpty();
                            effectList = response.body().getData();
                            if (!isEmpty) {
                                // Shuffling reorders effectList itself, so each successful load
                                // arrives in a new random order; an empty list also triggers
                                // notifyDataSetChanged.
                                Collections.shuffle(effectList);
                                homeVideoAdapter.addToVideoList(effectList);
                            } else {
                                Collections.shuffle(effectList);
                                homeVideoAdapter.addToVideoList(effectList);
                                homeVideoAdapter.notifyDataSetChanged();
                            }
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }

                @Override
                public void onFailure(@NotNull Call<ResponseData<List<EffectClass>>> call, @NotNull Throwable t) {
                    // Hiding the spinner and clearing the flag lets a later call or connectivity
                    // change retry.
                    hideProgressView();
                    isFetching = false;
                    t.printStackTrace();
                }
            });
        }

    }

    @Override
    public void onInternetConnectivityChanged(boolean isConnected) {
        // The null check matters because onCreate registers this listener before it assigns
        // homeVideoAdapter; a refetch runs only if the grid is still empty.
        if (isConnected && homeVideoAdapter != null && homeVideoAdapter.getItemCount() == 0) {
            fetchEffectsList(true);
        }
    }
}
