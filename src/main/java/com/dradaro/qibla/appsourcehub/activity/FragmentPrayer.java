/*
 * Lists each day of the current Gregorian month with its six times, under a header of the saved
 * city and the month. Days run from the 1st until plusDays crosses into the next month, so the
 * number of lines follows the length of the month, for example 28 lines for a non-leap February.
 */
package com.dradaro.qibla.appsourcehub.activity;

import com.dradaro.qibla.appsourcehub.R;
import com.dradaro.qibla.appsourcehub.utils.PrayerTimes;

import org.joda.time.LocalDate;

import java.util.ArrayList;
import java.util.List;

/**
 * This month's prayer times, one day a line: Fajr, sunrise, Dhuhr, Asr, Maghrib, Isha.
 */
public class FragmentPrayer extends PrayerTimesActivity {

    public FragmentPrayer() {
        cell = 8;
    }

    @Override
    List<String> lines() {
        PrayerTimes prayerTimes = new PrayerTimes(this);
        LocalDate first = prayerTimes.today().withDayOfMonth(1);
        tv_header.setText(getString(R.string.str_place_date, LoadPref("user_city"), first.toString("MMMM yyyy")));
        List<String> lines = new ArrayList<>();
        for (LocalDate day = first; day.getMonthOfYear() == first.getMonthOfYear(); day = day.plusDays(1)) {
            double[] times = prayerTimes.times(day);
            StringBuilder line = new StringBuilder(day.toString("EEE d"));
            for (int prayer : PRAYERS) {
                // Two spaces separate the columns, and the times follow the order of
                // PrayerTimesActivity.PRAYERS, with Fajr first.
                line.append("  ").append(prayerTimes.format(times[prayer]));
            }
            lines.add(line.toString());
        }
        return lines;
    }
}
