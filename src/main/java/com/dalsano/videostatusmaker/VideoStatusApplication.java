package com.dalsano.videostatusmaker;

import android.app.Application;

import com.treebo.internetavailabilitychecker.InternetAvailabilityChecker;

/**
 * The app's start. MainActivity and PopularActivity register with InternetAvailabilityChecker,
 * which must be initialised once here before any activity runs.
 */
public class VideoStatusApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        InternetAvailabilityChecker.init(this);
    }
}
