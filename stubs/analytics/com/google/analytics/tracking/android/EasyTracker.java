/*
 * Stand-in for the Google Analytics v2 SDK's EasyTracker, which no registry serves. Only the
 * members the app calls; it hands out one Tracker that logs what is sent.
 */
package com.google.analytics.tracking.android;

import android.content.Context;

public class EasyTracker {

    private static final EasyTracker instance = new EasyTracker();
    private static final Tracker tracker = new Tracker();

    public static EasyTracker getInstance() {
        return instance;
    }

    public static Tracker getTracker() {
        return tracker;
    }

    public void setContext(Context context) {
    }
}
