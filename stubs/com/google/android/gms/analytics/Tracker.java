/*
 * Stand-in for Google Analytics' tracker: each hit it is sent is written to the Android log under
 * the tag "Tracker", so a run can read which events the app sent.
 */
package com.google.android.gms.analytics;

import android.util.Log;

import java.util.Map;

public class Tracker {

    private final String config;

    Tracker(String config) {
        this.config = config;
    }

    public void send(Map<String, String> hit) {
        Log.i("Tracker", config + " " + hit);
    }
}
