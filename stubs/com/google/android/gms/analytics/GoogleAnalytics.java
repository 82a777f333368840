// Stand-in for Google Analytics v4 (play-services-analytics-impl is not served): the members the
// app calls. Trackers write each hit they send to the log under the tag "GAv4".
package com.google.android.gms.analytics;

import android.content.Context;

public class GoogleAnalytics {

    private static GoogleAnalytics instance;

    public static synchronized GoogleAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new GoogleAnalytics();
        }
        return instance;
    }

    /** A tracker configured by the XML resource configResId (its ga_trackingId). */
    public Tracker newTracker(int configResId) {
        // configResId is ignored here; the real tracker reads its settings from that resource.
        return new Tracker();
    }
}
