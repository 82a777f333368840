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

    static final int[] PRAYERS = {PrayerTimes.FAJR, PrayerTimes.SUNRISE, PrayerTimes.DHUHR, PrayerTimes.ASR, PrayerTimes.MAGHRIB, PrayerTimes.ISHA};
    static final int[] NAMES = {R.string.fajr, R.string.sunrise, R.string.dhuhr, R.string.asr, R.string.maghrib, R.string.isha};

    public PrayerTimesActivity() {
        cell = 3;
    }

    /** The header: the saved city and the date. */
    String place(LocalDate date) {
        return getString(R.string.str_place_date, LoadPref("user_city"), date.toString("EEE d MMM yyyy"));
    }

    @Override
    List<String> lines() {
        PrayerTimes prayerTimes = new PrayerTimes(this);
        LocalDate today = prayerTimes.today();
        tv_header.setText(place(today));
        double[] times = prayerTimes.times(today);
        List<String> lines = new ArrayList<>();
        for (int i = 0; i < PRAYERS.length; i++) {
            lines.add(getString(R.string.str_time_line, getString(NAMES[i]), prayerTimes.format(times[PRAYERS[i]])));
        }
        return lines;
    }
}
