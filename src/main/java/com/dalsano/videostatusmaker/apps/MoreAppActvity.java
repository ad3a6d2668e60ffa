/*
 * Hosts one fragment at a time in fl_apps_container, starting with LatestApps, and swaps it when
 * one of four buttons is tapped. Each tap builds a new fragment and replaces the current one
 * without adding to the back stack, so Back leaves the activity instead of returning to the
 * previous category.
 */
package com.dalsano.videostatusmaker.apps;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.dalsano.videostatusmaker.R;

/**
 * Shows one category of promoted apps at a time, Latest first; each button switches to its own.
 */
public class MoreAppActvity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_more_app);
        // This also runs on recreation, replacing any fragment the system restored with a fresh
        // LatestApps.
        showApps(new LatestApps());

        findViewById(R.id.bt_latest_apps).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showApps(new LatestApps());
            }
        });
        findViewById(R.id.bt_trending_apps).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showApps(new TrendingApps());
            }
        });
        findViewById(R.id.bt_popular_apps).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showApps(new PopularApps());
            }
        });
        findViewById(R.id.bt_new_apps).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showApps(new NewApps());
            }
        });
    }

    /**
     * commit() is asynchronous; the swap happens on a later pass of the main thread.
     */
    private void showApps(Fragment fragment) {
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.fl_apps_container, fragment)
                .commit();
    }
}
