/*
 * Stand-in for the Google Analytics v2 SDK's Tracker, which no registry serves. It sends nothing
 * anywhere: each hit is written to the log under the tag "Tracker".
 */
package com.google.analytics.tracking.android;

import android.util.Log;

public class Tracker {

    public void sendEvent(String category, String action, String label, Long value) {
        Log.i("Tracker", "event " + category + "/" + action + "/" + label + "/" + value);
    }

    public void sendView(String appScreen) {
        Log.i("Tracker", "view " + appScreen);
    }
}
