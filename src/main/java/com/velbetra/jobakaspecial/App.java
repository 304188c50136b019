/*
 * Keeps one analytics Tracker per TrackerName, creating it lazily on the first request and handing
 * back that same instance on every later call.
 */
package com.velbetra.jobakaspecial;

import android.app.Application;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;

import java.util.HashMap;

/**
 * The application: hands every screen the same analytics Tracker for a given TrackerName.
 */
public class App extends Application {

    private static final String PROPERTY_ID = "UA-00000000-0";

    public enum TrackerName {
        APP_TRACKER
    }

    HashMap<TrackerName, Tracker> mTrackers = new HashMap<>();

    /**
     * Synchronized so that two callers asking for the same name at once cannot each create a
     * tracker. Every tracker is built for PROPERTY_ID.
     */
    public synchronized Tracker getTracker(TrackerName trackerId) {
        if (!mTrackers.containsKey(trackerId)) {
            mTrackers.put(trackerId, GoogleAnalytics.getInstance(this).newTracker(PROPERTY_ID));
        }
        return mTrackers.get(trackerId);
    }
}
