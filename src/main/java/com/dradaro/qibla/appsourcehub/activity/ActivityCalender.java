/*
 * Lists the days of the current Hijri month, each line pairing its Hijri day number with its
 * Gregorian date. PrayerTimes converts in both directions: today goes to Hijri to find the month,
 * day 1 of that month goes back to Gregorian, and the loop steps forward one day at a time while
 * the Hijri month still matches.
 */
package com.dradaro.qibla.appsourcehub.activity;

import com.dradaro.qibla.appsourcehub.R;
import com.dradaro.qibla.appsourcehub.utils.PrayerTimes;

import org.joda.time.LocalDate;

import java.util.ArrayList;
import java.util.List;

/**
 * This Hijri month's days with their Gregorian dates.
 */
public class ActivityCalender extends ActivityNamesList {

    public ActivityCalender() {
        // Index into the More grid's title array, which ActivityNamesList.onCreate reads for the
        // action bar title.
        cell = 10;
    }

    @Override
    List<String> lines() {
        PrayerTimes prayerTimes = new PrayerTimes(this);
        LocalDate month = prayerTimes.hijri(prayerTimes.today());
        String name = getResources().getStringArray(R.array.hijri_month)[month.getMonthOfYear()];
        tv_header.setText(getString(R.string.str_month_year, name, month.getYear()));
        List<String> lines = new ArrayList<>();
        // The loop stops at the first Gregorian day that converts into the next Hijri month, so
        // the number of lines is however many days PrayerTimes gives the month.
        for (LocalDate day = prayerTimes.gregorian(month.getYear(), month.getMonthOfYear(), 1);
             prayerTimes.hijri(day).getMonthOfYear() == month.getMonthOfYear(); day = day.plusDays(1)) {
            lines.add(getString(R.string.str_day_line, prayerTimes.hijri(day).getDayOfMonth(), day.toString("EEE d MMM yyyy")));
        }
        return lines;
    }
}
