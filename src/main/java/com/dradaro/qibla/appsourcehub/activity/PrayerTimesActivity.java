/*
 * Lists today's six times at the saved place, each line a localized name and the formatted time.
 * today() writes the city and date header and returns the day's times array. FragmentHome reuses
 * today(), and FragmentPrayer reuses PRAYERS.
 */
package com.dradaro.qibla.appsourcehub.activity;

import com.dradaro.qibla.appsourcehub.R;
import com.dradaro.qibla.appsourcehub.utils.PrayerTimes;

import org.joda.time.LocalDate;

import java.util.ArrayList;
import java.util.List;

/**
 * Today's prayer times at the saved place.
 */
public class PrayerTimesActivity extends ActivityNamesList {

    /**
     * Indices into the array returned by PrayerTimes.times, paired position by position with
     * NAMES. The two arrays must keep the same length and order.
     */
    static final int[] PRAYERS = {PrayerTimes.FAJR, PrayerTimes.SUNRISE, PrayerTimes.DHUHR, PrayerTimes.ASR, PrayerTimes.MAGHRIB, PrayerTimes.ISHA};
    static final int[] NAMES = {R.string.fajr, R.string.sunrise, R.string.dhuhr, R.string.asr, R.string.maghrib, R.string.isha};

    public PrayerTimesActivity() {
        cell = 3;
    }

    /** Today's times, with the saved city and the date as header. */
    double[] today(PrayerTimes prayerTimes) {
        LocalDate today = prayerTimes.today();
        tv_header.setText(getString(R.string.str_place_date, LoadPref("user_city"), today.toString("EEE d MMM yyyy")));
        return prayerTimes.times(today);
    }

    @Override
    List<String> lines() {
        PrayerTimes prayerTimes = new PrayerTimes(this);
        double[] times = today(prayerTimes);
        List<String> lines = new ArrayList<>();
        for (int i = 0; i < PRAYERS.length; i++) {
            // Line i pairs NAMES[i] with the time at index PRAYERS[i].
            lines.add(getString(R.string.str_time_line, getString(NAMES[i]), prayerTimes.format(times[PRAYERS[i]])));
        }
        return lines;
    }
}
