// Stand-in for Google Analytics v4's Tracker (see GoogleAnalytics): sending a hit logs it.
package com.google.android.gms.analytics;

import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public class Tracker {

    private final Map<String, String> fields = new HashMap<>();

    public void setScreenName(String screenName) {
        fields.put("&cd", screenName);
    }

    public void send(Map<String, String> params) {
        Map<String, String> hit = new HashMap<>(fields);
        hit.putAll(params);
        // This only logs; the real tracker sends the hit to Google Analytics.
        Log.i("GAv4", "Hit " + hit.get("&t") + " screen=" + hit.get("&cd"));
    }
}
