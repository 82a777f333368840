/*
 * Lists every day of Ramadan in the current Hijri year with its Hijri day, Gregorian date, and
 * imsak and maghrib times from PrayerTimes. It takes the year from today, converts Ramadan 1 to
 * Gregorian, and steps one day at a time until the Hijri month changes.
 */
package com.dradaro.qibla.appsourcehub.activity;

import com.dradaro.qibla.appsourcehub.R;
import com.dradaro.qibla.appsourcehub.utils.PrayerTimes;

import org.joda.time.LocalDate;

import java.util.ArrayList;
import java.util.List;

/**
 * The days of this Hijri year's Ramadan with their suhoor and iftar times.
 */
public class FragmentCalender extends PrayerTimesActivity {

    /**
     * Hijri month number of Ramadan. It is used both to convert the first day and as the index
     * into the hijri_month names.
     */
    static final int RAMADAN = 9;

    public FragmentCalender() {
        cell = 7;
    }

    @Override
    List<String> lines() {
        PrayerTimes prayerTimes = new PrayerTimes(this);
        int year = prayerTimes.hijri(prayerTimes.today()).getYear();
        String ramadan = getResources().getStringArray(R.array.hijri_month)[RAMADAN];
        tv_header.setText(getString(R.string.str_month_year, ramadan, year));
        List<String> lines = new ArrayList<>();
        LocalDate first = prayerTimes.gregorian(year, RAMADAN, 1);
        for (LocalDate day = first; prayerTimes.hijri(day).getMonthOfYear() == RAMADAN; day = day.plusDays(1)) {
            double[] times = prayerTimes.times(day);
            lines.add(getString(R.string.str_ramadan_line, prayerTimes.hijri(day).getDayOfMonth(), day.toString("EEE d MMM"),
                    prayerTimes.format(times[PrayerTimes.IMSAK]), prayerTimes.format(times[PrayerTimes.MAGHRIB])));
        }
        return lines;
    }
}
