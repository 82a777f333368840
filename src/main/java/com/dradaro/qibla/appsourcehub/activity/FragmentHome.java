/*
 * Shows two lines: today's imsak time labelled as suhoor and maghrib labelled as iftar.
 * PrayerTimesActivity.today also writes the city and date header.
 */
package com.dradaro.qibla.appsourcehub.activity;

import com.dradaro.qibla.appsourcehub.R;
import com.dradaro.qibla.appsourcehub.utils.PrayerTimes;

import java.util.Arrays;
import java.util.List;

/**
 * Today's end of suhoor (imsak) and iftar (maghrib) at the saved place.
 */
public class FragmentHome extends PrayerTimesActivity {

    public FragmentHome() {
        // Title index in the More grid, read by ActivityNamesList.onCreate.
        cell = 6;
    }

    @Override
    List<String> lines() {
        PrayerTimes prayerTimes = new PrayerTimes(this);
        double[] times = today(prayerTimes);
        return Arrays.asList(
                getString(R.string.str_time_line, getString(R.string.str_suhoor), prayerTimes.format(times[PrayerTimes.IMSAK])),
                getString(R.string.str_time_line, getString(R.string.str_iftar), prayerTimes.format(times[PrayerTimes.MAGHRIB])));
    }
}
