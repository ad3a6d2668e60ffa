package com.treebo.internetavailabilitychecker;

/**
 * Stand-in written for this project for treebo InternetAvailabilityChecker's listener.
 */
public interface InternetConnectivityListener {

    void onInternetConnectivityChanged(boolean isConnected);
}
