/*
 * Stand-in for Google Analytics v4 (com.google.android.gms.analytics.Tracker): no working version
 * is served here. Called members only. send() sends nothing: each hit, with the tracker's screen
 * name added under "&cd" as Measurement Protocol names it, is kept in memory so that a test can
 * read it through getSentHits().
 */
package com.google.android.gms.analytics;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class Tracker {
    private final String trackingId;
    private final List<Map<String, String>> sentHits = new CopyOnWriteArrayList<>();

    private String screenName;
    private boolean exceptionReporting;
    private boolean advertisingIdCollection;
    private boolean autoActivityTracking;

    Tracker(String trackingId) {
        this.trackingId = trackingId;
    }

    public void enableExceptionReporting(boolean enable) {
        exceptionReporting = enable;
    }

    public void enableAdvertisingIdCollection(boolean enable) {
        advertisingIdCollection = enable;
    }

    public void enableAutoActivityTracking(boolean enable) {
        autoActivityTracking = enable;
    }

    public void setScreenName(String screenName) {
        this.screenName = screenName;
    }

    public void send(Map<String, String> params) {
        Map<String, String> hit = new HashMap<>(params);
        if (screenName != null && !hit.containsKey("&cd")) {
            hit.put("&cd", screenName);
        }
        sentHits.add(hit);
    }

    /** Stand-in only: the hits passed to send, oldest first. */
    public List<Map<String, String>> getSentHits() {
        return sentHits;
    }
}
