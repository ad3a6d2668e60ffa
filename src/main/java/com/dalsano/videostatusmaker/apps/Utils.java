/*
 * Process-wide singleton holding the promoted-app list, plus helpers that open store pages and
 * share the app. setAppData replaces the list wholesale. Each category getter scans it and returns
 * a new list of matches, so editing a returned list leaves the stored one unchanged. BASE_URL
 * comes from a system property with a local default.
 */
package com.dalsano.videostatusmaker.apps;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

import java.util.ArrayList;

/**
 * Holds the promoted apps StartActivity fetched from BASE_URL, and opens store pages.
 */
public class Utils {
    private static Utils instance;
    public String BASE_URL = System.getProperty("videostatus.apps", "http://127.0.0.1:8080/apps");
    private ArrayList<AppData> appDataList = new ArrayList<>();

    public static Utils getInstance() {
        if (instance == null) {
            instance = new Utils();
        }
        return instance;
    }

    /**
     * Keeps the caller's list itself rather than a copy, so later changes to it show up here.
     */
    public void setAppData(ArrayList<AppData> appDataList) {
        this.appDataList = appDataList;
    }

    public ArrayList<AppData> getCategoryOne() {
        return getCategory(1);
    }

    public ArrayList<AppData> getCategoryTwo() {
        return getCategory(2);
    }

    public ArrayList<AppData> getCategoryThree() {
        return getCategory(3);
    }

    public ArrayList<AppData> getCategoryFour() {
        return getCategory(4);
    }

    /**
     * Keeps the stored order; apps whose category is outside 1 to 4 are never returned by any
     * getter, and an empty store gives empty results.
     */
    private ArrayList<AppData> getCategory(int category) {
        ArrayList<AppData> apps = new ArrayList<>();
        for (AppData appData : appDataList) {
            if (appData.getCategory() == category) {
                apps.add(appData);
            }
        }
        return apps;
    }

    /**
     * Opens the store app's page, or the web page when no store app answers.
     */
    public void gotoPlayStore(Activity activity, String pkg) {
        Intent goToMarket = new Intent(Intent.ACTION_VIEW).setData(Uri.parse("market://details?id=" + pkg));
        // NO_HISTORY drops the store activity from history once the user leaves it.
        goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
        try {
            activity.startActivity(goToMarket);
        } catch (ActivityNotFoundException e) {
            // The fallback carries no flags, just the web URL with the same package id.
            activity.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("http://play.google.com/store/apps/details?id=" + pkg)));
        }
    }

    public void shareApp(Activity activity) {
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("text/plain");
        // The link is built from this app's own package name.
        shareIntent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=" + activity.getPackageName());
        activity.startActivity(Intent.createChooser(shareIntent, "Share App Using!"));
    }
}
