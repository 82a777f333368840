package com.dradaro.qibla.appsourcehub.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import org.joda.time.DateTimeZone;
import org.joda.time.LocalDate;
import org.joda.time.chrono.IslamicChronology;

import java.util.Locale;
import java.util.TimeZone;

/**
 * The prayer times of a day at the saved place and time zone, from the sun's position, with the
 * settings the Settings screen stores: calculation method, Asr method (juristic), higher latitudes,
 * the six minute offsets and the time format. Times are hours of the local clock. Hijri dates
 * follow the Hijri correction setting (hijriday).
 */
public class PrayerTimes {

    /**
     * Indexes into the array returned by times(), and into OFFSET_KEYS.
     */
    public static final int IMSAK = 0, FAJR = 1, SUNRISE = 2, DHUHR = 3, ASR = 4, MAGHRIB = 5, ISHA = 6;
    /**
     * Sunrise has no offset setting, so its offset is always 0.
     */
    private static final String[] OFFSET_KEYS = {"Imsakdaylight", "Fajardaylight", null, "Dhuhrdaylight",
            "Asrdaylight", "Maghribdaylight", "Ishadaylight"};
    /**
     * Per method value: Fajr angle, Isha angle (a negative value is minutes after Maghrib) and
     * Maghrib angle (0: at sunset). 0 Jafari, 1 Karachi, 2 ISNA, 3 MWL, 4 Makkah, 5 Egypt, 7 Tehran.
     */
    private static final double[][] METHODS = {
            {16, 14, 4}, {18, 18, 0}, {15, 15, 0}, {18, 17, 0}, {18.5, -90, 0}, {19.5, 17.5, 0}, {18, 17, 0}, {17.7, 14, 4.5}};
    /**
     * Degrees below the horizon for sunrise and sunset: the sun's upper edge on the horizon,
     * allowing for refraction.
     */
    private static final double SUNRISE_ANGLE = 0.833;

    private final double lat, lng;
    private final TimeZone zone;
    private final double[] method;
    private final int asrFactor, higherLatitudes, timeFormat, hijriDays;
    private final int[] offsets = new int[7];

    public PrayerTimes(Context context) {
        SharedPreferences saved = context.getSharedPreferences(Utils.SharedPref_filename, Context.MODE_PRIVATE);
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);
        // Missing or unreadable coordinates become 0 through number().
        lat = number(saved.getString(Utils.USER_LAT, "0"));
        lng = number(saved.getString(Utils.USER_LNG, "0"));
        String zoneId = saved.getString("timezone", "");
        // An empty id uses the device zone. TimeZone.getTimeZone gives GMT for an id it does not
        // know.
        zone = zoneId.isEmpty() ? TimeZone.getDefault() : TimeZone.getTimeZone(zoneId);
        // The method setting must be 0 to 7, the rows of METHODS.
        method = METHODS[(int) number(settings.getString("method", "3"))];
        // Juristic "0" gives shadow factor 1, "1" gives factor 2.
        asrFactor = 1 + (int) number(settings.getString("juristic", "0"));
        higherLatitudes = (int) number(settings.getString("higherLatitudes", "0"));
        timeFormat = (int) number(settings.getString("timeformat", "0"));
        hijriDays = (int) number(settings.getString("hijriday", "0"));
        for (int i = 0; i < 7; i++) {
            offsets[i] = OFFSET_KEYS[i] == null ? 0 : (int) number(settings.getString(OFFSET_KEYS[i], "0"));
        }
    }

    /**
     * Any text that is not a number reads as 0, so a bad setting falls back to the first choice.
     */
    private static double number(String text) {
        try {
            return Double.parseDouble(text);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public LocalDate today() {
        return LocalDate.now(DateTimeZone.forTimeZone(zone));
    }

    /** The Hijri date of a Gregorian day. */
    public LocalDate hijri(LocalDate gregorian) {
        // Works in UTC so no zone shift changes the day. Example: hijriDays 1 shows the Hijri date
        // of the next Gregorian day.
        return new LocalDate(gregorian.plusDays(hijriDays).toDateTimeAtStartOfDay(DateTimeZone.UTC).getMillis(),
                IslamicChronology.getInstanceUTC());
    }

    /** The Gregorian date of a Hijri day (year, month, day of the Hijri calendar). */
    public LocalDate gregorian(int year, int month, int day) {
        // Subtracts what hijri() adds, so gregorian() undoes hijri() for the same correction.
        return new LocalDate(new LocalDate(year, month, day, IslamicChronology.getInstanceUTC())
                .toDateTimeAtStartOfDay(DateTimeZone.UTC).getMillis(), DateTimeZone.UTC).minusDays(hijriDays);
    }

    /** The seven times (IMSAK to ISHA) of date; NaN where the sun never reaches the angle. */
    public double[] times(LocalDate date) {
        // Julian day at 0h UT, moved by longitude so the times come out in local mean solar hours.
        // Example: lng 90 subtracts 0.25 day.
        double julian = julianDay(date.getYear(), date.getMonthOfYear(), date.getDayOfMonth()) - lng / 360;
        // First guesses in hours for IMSAK to ISHA. The second round starts from the first round's
        // results.
        double[] t = {5, 5, 6, 12, 13, 18, 18};
        // two rounds: the sun's position is taken again at the times found in the first
        for (int round = 0; round < 2; round++) {
            // Imsak starts equal to Fajr and is moved 10 minutes earlier after the rounds.
            double fajr = t[FAJR], sunrise = t[SUNRISE];
            t = new double[]{
                    noon(julian, fajr) - hours(julian, method[0], fajr),
                    noon(julian, fajr) - hours(julian, method[0], fajr),
                    noon(julian, sunrise) - hours(julian, SUNRISE_ANGLE, sunrise),
                    noon(julian, t[DHUHR]),
                    noon(julian, t[ASR]) + hours(julian, -asrAltitude(julian, t[ASR]), t[ASR]),
                    noon(julian, t[MAGHRIB]) + hours(julian, method[2] == 0 ? SUNRISE_ANGLE : method[2], t[MAGHRIB]),
                    noon(julian, t[ISHA]) + hours(julian, method[1] < 0 ? SUNRISE_ANGLE : method[1], t[ISHA])};
        }
        // Maghrib as computed by angle, before offsets and the clock shift. It is used as the
        // night's start.
        double sunset = t[MAGHRIB];
        if (method[1] < 0) {
            // A negative Isha value is minutes after Maghrib. Example: -90 gives Maghrib + 1.5 h.
            t[ISHA] = t[MAGHRIB] - method[1] / 60;
        }
        // Runs before the clock shift, so every value is still in the same solar hours.
        adjustHigherLatitudes(t, sunset);
        // Zone offset taken at local noon of date, so a daylight-saving change at night does not
        // apply. Minus lng/15 turns solar hours into clock hours. Example: UTC+3 at lng 45 gives 3
        // - 3 = 0.
        double clock = zone.getOffset(date.toDateTimeAtStartOfDay(DateTimeZone.forTimeZone(zone)).getMillis() + 12 * 3600000L) / 3600000.0 - lng / 15;
        t[IMSAK] -= 10 / 60.0;
        for (int i = 0; i < 7; i++) {
            // Offsets are minutes and are applied last.
            t[i] += clock + offsets[i] / 60.0;
        }
        return t;
    }

    /** Where Fajr or Isha come too far into the night, they are set by the chosen share of it. */
    private void adjustHigherLatitudes(double[] t, double sunset) {
        if (higherLatitudes == 0) {
            return;
        }
        // Night is what the day (sunrise to Maghrib) leaves of 24 h. Example: sunrise 4, Maghrib
        // 21 gives 7 h.
        double night = 24 - (sunset - t[SUNRISE]);
        // Example: a 7 h night with setting 2 gives 1 h. With setting 3 and an 18° angle it gives
        // 0.3 × 7 = 2.1 h.
        double fajr = portion(method[0]) * night;
        if (Double.isNaN(t[FAJR]) || t[SUNRISE] - t[FAJR] > fajr) {
            // Imsak is set to Fajr here; it still ends up 10 minutes earlier after this.
            t[FAJR] = t[IMSAK] = t[SUNRISE] - fajr;
        }
        // Isha given in minutes after Maghrib is left unchanged.
        if (method[1] > 0) {
            double isha = portion(method[1]) * night;
            if (Double.isNaN(t[ISHA]) || t[ISHA] - sunset > isha) {
                t[ISHA] = sunset + isha;
            }
        }
    }

    private double portion(double angle) {
        // Setting 1 is half the night, 2 is one seventh, and any other value is angle/60.
        return higherLatitudes == 1 ? 1 / 2.0 : higherLatitudes == 2 ? 1 / 7.0 : angle / 60;
    }

    /** Sun altitude, in degrees, at which an object's shadow is factor times its length plus noon's. */
    private double asrAltitude(double julian, double time) {
        double declination = sun(julian + time / 24)[0];
        // Altitude where the shadow is asrFactor times the object plus its noon shadow: atan(1 /
        // (factor + tan|lat − declination|)).
        return Math.toDegrees(Math.atan(1 / (asrFactor + Math.tan(Math.abs(Math.toRadians(lat) - declination)))));
    }

    /** Solar noon in hours of local mean solar time. */
    private static double noon(double julian, double time) {
        // The equation of time moves solar noon away from 12.
        return 12 - sun(julian + time / 24)[1];
    }

    /** Hours between noon and the sun being angle degrees below the horizon. */
    private double hours(double julian, double angle, double time) {
        double declination = sun(julian + time / 24)[0], phi = Math.toRadians(lat);
        // Hour angle in degrees, divided by 15 for hours. It is NaN when the cosine leaves -1..1,
        // where the sun never reaches the angle.
        return Math.toDegrees(Math.acos((-Math.sin(Math.toRadians(angle)) - Math.sin(phi) * Math.sin(declination))
                / (Math.cos(phi) * Math.cos(declination)))) / 15;
    }

    /** The sun's declination (radians) and the equation of time (hours) on a Julian day. */
    private static double[] sun(double julian) {
        // Days since the J2000.0 epoch, Julian day 2451545.0.
        double d = julian - 2451545.0;
        double g = Math.toRadians(fix(357.529 + 0.98560028 * d, 360));
        double q = fix(280.459 + 0.98564736 * d, 360);
        double l = Math.toRadians(fix(q + 1.915 * Math.sin(g) + 0.020 * Math.sin(2 * g), 360));
        double e = Math.toRadians(23.439 - 0.00000036 * d);
        double rightAscension = fix(Math.toDegrees(Math.atan2(Math.cos(e) * Math.sin(l), Math.cos(l))) / 15, 24);
        // The equation of time is wrapped into -12..12 hours.
        return new double[]{Math.asin(Math.sin(e) * Math.sin(l)), fix(q / 15 - rightAscension + 12, 24) - 12};
    }

    private static double fix(double value, double range) {
        // Java's % keeps the sign of value, so range is added once more. Example: fix(-30, 360) =
        // 330.
        return ((value % range) + range) % range;
    }

    private static double julianDay(int year, int month, int day) {
        // January and February count as months 13 and 14 of the year before. b is the Gregorian
        // calendar correction.
        if (month <= 2) {
            year--;
            month += 12;
        }
        int a = year / 100, b = 2 - a + a / 4;
        // Example: 1 January 2000 gives 2451544.5, midnight UT.
        return Math.floor(365.25 * (year + 4716)) + Math.floor(30.6001 * (month + 1)) + day + b - 1524.5;
    }

    /** A time in the chosen format: 24 hours, 12 hours with am/pm, or 12 hours without. */
    public String format(double time) {
        if (Double.isNaN(time)) {
            return "--:--";
        }
        // fix brings times below 0 or past 24 into one day. % 1440 turns a round-up to 24:00 into
        // 00:00. Example: -0.25 gives 23:45.
        int minutes = (int) Math.round(fix(time, 24) * 60) % (24 * 60);
        int hour = minutes / 60, minute = minutes % 60;
        if (timeFormat == 0) {
            return String.format(Locale.ENGLISH, "%02d:%02d", hour, minute);
        }
        // Maps hour 0 to 12 and hour 13 to 1.
        String clock = String.format(Locale.ENGLISH, "%d:%02d", (hour + 11) % 12 + 1, minute);
        return timeFormat == 1 ? clock + (hour < 12 ? " am" : " pm") : clock;
    }
}
