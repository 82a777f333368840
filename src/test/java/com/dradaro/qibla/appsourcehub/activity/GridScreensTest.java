/*
 * Robolectric checks for the prayer-time, Hijri calendar, date converter, qibla, mosque map and
 * list screens. Each test first calls at() to store a place and pin Joda's clock to noon UTC of a
 * date. It then builds the screen and reads its ListView rows through line(), lines() and
 * minutes(). The @After hook puts the real clock back, so no test inherits a pinned date.
 */
package com.dradaro.qibla.appsourcehub.activity;

import android.app.Activity;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.preference.PreferenceManager;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.dradaro.qibla.appsourcehub.R;
import com.dradaro.qibla.appsourcehub.utils.PrayerTimes;
import com.obritra.appsourcehub.AppTest;
import com.obritra.appsourcehub.Screens;
import com.obritra.appsourcehub.utils.Utils;

import org.joda.time.DateTimeUtils;
import org.joda.time.DateTimeZone;
import org.joda.time.LocalDate;
import org.joda.time.chrono.IslamicChronology;
import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class GridScreensTest extends AppTest {

    Context app = RuntimeEnvironment.getApplication();

    /** Saves the place as the location screens do and fixes today's date (noon UTC of date). */
    void at(String city, double lat, double lng, String zone, String date) {
        Utils saved = new Utils(app);
        saved.saveString("user_city", city);
        saved.saveString("user_lat", "" + lat);
        saved.saveString("user_lng", "" + lng);
        saved.saveString("timezone", zone);
        // For "2024-06-21" this is midnight UTC plus 43 200 000 ms. Noon keeps the same calendar
        // date in every zone used here, from one to three hours east of UTC.
        DateTimeUtils.setCurrentMillisFixed(LocalDate.parse(date).toDateTimeAtStartOfDay(DateTimeZone.UTC).getMillis() + 12 * 3600000L);
    }

    @After
    public void realTime() {
        DateTimeUtils.setCurrentMillisSystem();
    }

    static String line(Activity screen, int row) {
        // Rows are zero-based and compared by the adapter item's toString.
        return ((ListView) screen.findViewById(R.id.list)).getAdapter().getItem(row).toString();
    }

    static int lines(Activity screen) {
        return ((ListView) screen.findViewById(R.id.list)).getAdapter().getCount();
    }

    /** The minutes of the day of a line's time, "05:10" or "5:10 pm" alike. */
    static int minutes(String line) {
        // Matches hours, two-digit minutes and an optional " am" or " pm" at the very end of the
        // row; if find() fails, the test fails.
        Matcher time = Pattern.compile("(\\d+):(\\d\\d)( [ap]m)?$").matcher(line);
        assertTrue(time.find());
        int hour = Integer.parseInt(time.group(1));
        if (time.group(3) != null) {
            // Example: "5:10 pm" gives 5 + 12 = 17, so 1030 minutes; "12:05 am" gives 0 and 5;
            // "12:30 pm" gives 12 and 750.
            hour = hour % 12 + (time.group(3).equals(" pm") ? 12 : 0);
        }
        return hour * 60 + Integer.parseInt(time.group(2));
    }

    @Test
    public void prayerTimesOfLondonAtMidsummerMatchThePublishedSunTimes() {
        at("London", 51.5074, -0.1278, "Europe/London", "2024-06-21");
        PrayerTimesActivity times = Robolectric.buildActivity(PrayerTimesActivity.class).setup().get();
        assertEquals("London, Fri 21 Jun 2024", ((TextView) times.findViewById(R.id.tv_header)).getText().toString());
        assertEquals(6, lines(times));
        // The int arguments widen to doubles, so this is the delta form of assertEquals: row 1
        // must fall within 2 minutes of 283.
        assertEquals(4 * 60 + 43, minutes(line(times, 1)), 2);
        assertEquals(13 * 60 + 2, minutes(line(times, 2)), 2);
        assertEquals(21 * 60 + 21, minutes(line(times, 4)), 2);

        FragmentHome home = Robolectric.buildActivity(FragmentHome.class).setup().get();
        // The home screen's row 1 must be "Iftar: " followed by the last word of row 4, its clock
        // time, so both screens must print the time the same way.
        assertEquals("Iftar: " + line(times, 4).substring(line(times, 4).lastIndexOf(' ') + 1), line(home, 1));
        FragmentPrayer month = Robolectric.buildActivity(FragmentPrayer.class).setup().get();
        assertEquals(30, lines(month));
        // Row 20 is 21 June, and its text starts with weekday, day and two spaces.
        assertTrue(line(month, 20).startsWith("Fri 21  "));
    }

    @Test
    public void theSettingsChangeTheCalculation() {
        at("Mecca", 21.4225, 39.8262, "Asia/Riyadh", "2024-03-01");
        // Committed before the screen is built, so the values are in place when it first computes.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("method", "4").putString("timeformat", "1")
                .putString("juristic", "1").putString("Fajardaylight", "2").commit();
        PrayerTimesActivity times = Robolectric.buildActivity(PrayerTimesActivity.class).setup().get();
        assertTrue(line(times, 5).endsWith(" pm"));
        // Under these settings, rows 5 and 4 must be exactly 90 minutes apart.
        assertEquals(90, minutes(line(times, 5)) - minutes(line(times, 4)));
        double[] hanafi = new PrayerTimes(app).times(new LocalDate(2024, 3, 1));
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("juristic", "0").putString("Fajardaylight", "0").commit();
        // This PrayerTimes is made after the change, so the two arrays differ only in the juristic
        // and Fajardaylight settings.
        double[] shafii = new PrayerTimes(app).times(new LocalDate(2024, 3, 1));
        // Times are in hours, as the ×60 below shows: Asr under the "1" setting is more than half
        // an hour later.
        assertTrue(hanafi[PrayerTimes.ASR] - shafii[PrayerTimes.ASR] > 0.5);
        assertEquals(2, Math.round((hanafi[PrayerTimes.FAJR] - shafii[PrayerTimes.FAJR]) * 60));
    }

    @Test
    public void hijriScreensFollowTheCalendarAndItsCorrection() {
        at("Cairo", 30.0444, 31.2357, "Africa/Cairo", "2026-12-13");
        // Today's date, taken at midnight UTC and expressed in the UTC Islamic chronology that the
        // screens are checked against.
        LocalDate hijriToday = new LocalDate(LocalDate.parse("2026-12-13").toDateTimeAtStartOfDay(DateTimeZone.UTC).getMillis(), IslamicChronology.getInstanceUTC());
        ActivityCalender month = Robolectric.buildActivity(ActivityCalender.class).setup().get();
        assertEquals(hijriToday.dayOfMonth().getMaximumValue(), lines(month));
        // Today's row is dayOfMonth − 1 because rows are zero-based, and it must end with the
        // Gregorian date.
        assertTrue(line(month, hijriToday.getDayOfMonth() - 1).endsWith("Sun 13 Dec 2026"));

        FragmentCalender ramadan = Robolectric.buildActivity(FragmentCalender.class).setup().get();
        assertEquals("Ramadan " + hijriToday.getYear(), ((TextView) ramadan.findViewById(R.id.tv_header)).getText().toString());
        assertTrue(lines(ramadan) >= 29);
        // 1 Ramadan, month 9 of the current Hijri year, turned back into a Gregorian date and
        // formatted as weekday, day and short month.
        String firstDay = new LocalDate(new LocalDate(hijriToday.getYear(), 9, 1, IslamicChronology.getInstanceUTC())
                .toDateTimeAtStartOfDay(DateTimeZone.UTC).getMillis(), DateTimeZone.UTC).toString("EEE d MMM");
        assertTrue(line(ramadan, 0).startsWith("1 Ramadan, " + firstDay + ": suhoor "));

        DateConverter converter = Robolectric.buildActivity(DateConverter.class).setup().get();
        ((EditText) converter.findViewById(R.id.et_day)).setText("1");
        ((EditText) converter.findViewById(R.id.et_month)).setText("1");
        ((EditText) converter.findViewById(R.id.et_year)).setText("2000");
        converter.findViewById(R.id.btn_to_hijri).performClick();
        assertEquals("24 Ramadan 1420", ((TextView) converter.findViewById(R.id.tv_result)).getText().toString());
        // With hijriday "1", the same Gregorian date converts one day later: 25 instead of 24
        // Ramadan.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("hijriday", "1").commit();
        converter.findViewById(R.id.btn_to_hijri).performClick();
        assertEquals("25 Ramadan 1420", ((TextView) converter.findViewById(R.id.tv_result)).getText().toString());
        ((EditText) converter.findViewById(R.id.et_day)).setText("25");
        ((EditText) converter.findViewById(R.id.et_month)).setText("9");
        ((EditText) converter.findViewById(R.id.et_year)).setText("1420");
        converter.findViewById(R.id.btn_to_gregorian).performClick();
        // The reverse conversion, with the correction still set, gives back 1 January 2000, so the
        // correction is undone on the way back.
        assertEquals("Saturday 1 January 2000", ((TextView) converter.findViewById(R.id.tv_result)).getText().toString());
        ((EditText) converter.findViewById(R.id.et_month)).setText("13");
        converter.findViewById(R.id.btn_to_gregorian).performClick();
        // A month of 13 is rejected with msg_wrong_date instead of a result.
        assertEquals(app.getString(R.string.msg_wrong_date), ((TextView) converter.findViewById(R.id.tv_result)).getText().toString());
        ((EditText) converter.findViewById(R.id.et_month)).setText("2");
        ((EditText) converter.findViewById(R.id.et_year)).setText("18");
        converter.findViewById(R.id.btn_to_hijri).performClick();
        // Day 25, month 2, year 18 is rejected as well, so a two-digit year fails the check.
        assertEquals(app.getString(R.string.msg_wrong_date), ((TextView) converter.findViewById(R.id.tv_result)).getText().toString());
    }

    @Test
    public void qiblaCompassTurnsItsNeedleByTheHeading() {
        at("Paris", 48.8566, 2.3522, "Europe/Paris", "2026-12-13");
        SensorManager sensors = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
        Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER), magnetometer = ShadowSensor.newInstance(Sensor.TYPE_MAGNETIC_FIELD);
        org.robolectric.Shadows.shadowOf(sensors).addSensor(accelerometer);
        org.robolectric.Shadows.shadowOf(sensors).addSensor(magnetometer);
        ActivityQibla qibla = Robolectric.buildActivity(ActivityQibla.class).setup().get();
        // Before any sensor event, the text already shows the bearing from the saved place.
        assertEquals("Qibla: 119.16°", ((TextView) qibla.findViewById(R.id.tv_qibla_degree)).getText().toString());
        org.robolectric.Shadows.shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(accelerometer)
                .setValues(new float[]{0, 0, 9.81f}).setTimestamp(1).build(), accelerometer);
        org.robolectric.Shadows.shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(magnetometer)
                .setValues(new float[]{-20, 0, -40}).setTimestamp(2).build(), magnetometer);
        // 29.16 is 119.16 less the 90° heading that LevelTest reads from these same two readings;
        // the needle may be off by half a degree.
        assertEquals(29.16, qibla.findViewById(R.id.iv_needle).getRotation(), 0.5);
    }

    @Test
    public void mosquesNearTheSavedPlaceAreMarkedOnTheMap() throws Exception {
        server();
        at("Paris", 48.8566, 2.3522, "Europe/Paris", "2026-12-13");
        MapActivity map = Robolectric.buildActivity(MapActivity.class).setup().get();
        // The markers arrive later, so the test polls until the first one is there and only then
        // checks the exact count of 2.
        Screens.waitFor(() -> map.mosques.size() > 0);
        assertEquals(2, map.mosques.size());
        assertEquals("Grand Mosque of Paris", map.mosques.get(0).getTitle());
        assertEquals("2 mosques nearby", ((TextView) map.findViewById(R.id.tv_header)).getText().toString());
        assertEquals(48.8566, map.map.getCameraPosition().target.latitude, 1e-9);
    }

    @Test
    public void listsAndTheTasbihShowTheirContent() {
        QuranActivity quran = Robolectric.buildActivity(QuranActivity.class).setup().get();
        assertEquals(114, lines(quran));
        assertEquals("2. Al-Baqarah (286 ayahs)", line(quran, 1));
        assertEquals(99, lines(Robolectric.buildActivity(ActivityNamesList.class).setup().get()));
        ActivityHadith hadith = Robolectric.buildActivity(ActivityHadith.class).setup().get();
        assertEquals("Hadith", hadith.getSupportActionBar().getTitle().toString());
        assertTrue(line(hadith, 0).startsWith("Actions are judged"));
        assertTrue(line(Robolectric.buildActivity(ActivityDuas.class).setup().get(), 1).startsWith("Rabbi zidni ilma"));

        TasbeeActivity tasbih = Robolectric.buildActivity(TasbeeActivity.class).setup().get();
        // After 1500 taps, the counter shows "1.5k" rather than the full number.
        for (int i = 0; i < 1500; i++) tasbih.findViewById(R.id.btn_count).performClick();
        assertEquals("1.5k", ((TextView) tasbih.findViewById(R.id.tv_count)).getText().toString());
        tasbih.findViewById(R.id.btn_reset).performClick();
        assertEquals("0", ((TextView) tasbih.findViewById(R.id.tv_count)).getText().toString());
    }
}
