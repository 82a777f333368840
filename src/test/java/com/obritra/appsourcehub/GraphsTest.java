/*
 * Checks each graph fragment's chart points and summary texts against prayer rows saved for days
 * counted back from today. host adds a fragment to a bare activity and keeps it in the graph
 * field, which tab, chart and summary then read, so host must run first. chart reads the first
 * child fragment's line chart, and summary reads the second child's texts. The save, quran and
 * fast helpers each store one row for one day with only the fields they set.
 */
package com.obritra.appsourcehub;

import android.preference.PreferenceManager;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.Entry;
import com.obritra.appsourcehub.fragment.FragmentGraphCalendar;
import com.obritra.appsourcehub.fragment.FragmentGraphFasting;
import com.obritra.appsourcehub.fragment.FragmentGraphOverview;
import com.obritra.appsourcehub.fragment.FragmentGraphQuran;
import com.obritra.appsourcehub.fragment.FragmentGraphSadaqah;
import com.obritra.appsourcehub.model.rc_prayers;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.text.SimpleDateFormat;
import java.util.List;

import static org.junit.Assert.assertEquals;

public class GraphsTest extends AppTest {

    Fragment graph;

    /**
     * commitNow attaches the fragment at once, and the idle lets work it posts, such as loading
     * the chart, run before anything is read.
     */
    void host(Fragment fragment) {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        Screens.idle(100);
        graph = fragment;
    }

    void tab(int id) {
        graph.getView().findViewById(id).performClick();
        Screens.idle(100);
    }

    List<Entry> chart() {
        // Child fragment 0 holds the chart page, and its first data set is the series under test.
        View page = graph.getChildFragmentManager().getFragments().get(0).getView();
        return ((LineChart) page.findViewById(R.id.chart)).getData().getDataSetByIndex(0).getYVals();
    }

    String summary(int id) {
        // Child fragment 1 is the summary page with the count and percent texts.
        View page = graph.getChildFragmentManager().getFragments().get(1).getView();
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    /**
     * The row carries only a date; its other fields keep the model's defaults.
     */
    static rc_prayers day(int daysBack) {
        rc_prayers day = new rc_prayers();
        day.setPray_date(TrackerTest.day(daysBack));
        return day;
    }

    static void save(int daysBack, int fajr, int dhuhr) {
        rc_prayers day = day(daysBack);
        day.setFajr(fajr);
        day.setDhuhr(dhuhr);
        day.save();
    }

    static void quran(int daysBack, int chapter, int ayah, String extra) {
        rc_prayers day = day(daysBack);
        day.setDaily_quran_chapter(chapter);
        day.setDaily_quran_ayah(ayah);
        day.setExtra_quran(extra);
        day.save();
    }

    static void fast(int daysBack, int type, String sadaqah) {
        rc_prayers day = day(daysBack);
        day.setFasting(type);
        day.setSadaqah(sadaqah);
        day.save();
    }

    /**
     * Points must be consecutive x-indexes from 0 with exactly the given values, so an extra or
     * shifted day fails.
     */
    void assertPoints(float... values) {
        List<Entry> points = chart();
        assertEquals(values.length, points.size());
        for (int i = 0; i < values.length; i++) {
            assertEquals(i, points.get(i).getXIndex());
            assertEquals("day " + i, values[i], points.get(i).getVal(), 0);
        }
    }

    @Test
    public void prayerGraphScoresEachDayAndSharesTheRange() {
        // The default range gives eight points, so index 7 is today and a day n back sits at 7-n.
        // Today charts 6 and three days back charts 3, while ten days back falls outside the
        // points.
        save(0, 1, 5);
        save(3, 3, 0);
        save(10, 2, 2);
        host(new FragmentGraphCalendar());

        assertPoints(0, 0, 0, 0, 3, 0, 0, 6);
        assertEquals("1", summary(R.id.tv3_count));
        assertEquals("37", summary(R.id.tv8_count));
        assertEquals("2%", summary(R.id.tv3_percent));
        assertEquals("92%", summary(R.id.tv8_percent));
        // With extraprayers on, switching to the first-week tab recounts, and tv8 rises from 37 to
        // 53.
        PreferenceManager.getDefaultSharedPreferences(graph.getActivity()).edit().putBoolean("extraprayers", true).commit();
        tab(R.id.first_w);
        assertEquals("53", summary(R.id.tv8_count));

        tab(R.id.two_m);
        assertEquals("2", summary(R.id.tv4_count));

        // A day 400 back widens the all range to 401 daily points starting on that day. Its date
        // heads the view in dd-MMM-yyyy.
        save(400, 4, 4);
        tab(R.id.all);
        assertEquals(new SimpleDateFormat("dd-MMM-yyyy").format(TrackerTest.daysBack(400).getTime()),
                ((TextView) graph.getView().findViewById(R.id.d_date)).getText().toString());
        assertEquals(401, chart().size());
        assertEquals(4f, chart().get(0).getVal(), 0);
    }

    @Test
    public void quranGraphCountsAyahsReadAcrossSurahsAndAveragesThem() {
        // Days 5, 3 and 1 back land at indexes 2, 4 and 6. The last row also carries extra_quran
        // "0".
        quran(5, 2, 280, "");
        quran(3, 4, 10, "");
        quran(1, 4, 30, "0");
        host(new FragmentGraphQuran());

        assertPoints(0, 0, 280, 0, 216, 0, 27, 0);
        assertEquals("3", summary(R.id.tv1_count));
        assertEquals("37%", summary(R.id.tv1_percent));
        assertEquals("62%", summary(R.id.tv2_percent));
        assertEquals("65.38", summary(R.id.tv3_count));
        // The first-week tab gives the same average.
        tab(R.id.first_w);
        assertEquals("65.38", summary(R.id.tv3_count));
    }

    @Test
    public void fastingGraphCountsEachTypeOfTheRange() {
        // Types 1, 3 and 6 fall on days 2, 4 and 6 back. Their points at indexes 5 and 3 read 4
        // and 3, and the type-6 day at index 1 charts 0.
        fast(2, 1, "");
        fast(4, 3, "");
        fast(6, 6, "");
        host(new FragmentGraphFasting());

        assertPoints(0, 0, 0, 3, 0, 4, 0, 0);
        assertEquals("2", summary(R.id.tv1_count));
        assertEquals("6", summary(R.id.tv2_count));
        assertEquals("75%", summary(R.id.tv2_percent));
        assertEquals("50%", summary(R.id.tv5_percent));
        assertEquals("1", summary(R.id.tv8_count));
        assertEquals("12%", summary(R.id.tv8_percent));
    }

    @Test
    public void sadaqahGraphCountsKindsPerDay() {
        // Sadaqah is a comma-separated list. Today's "0,3" charts 2 at index 7, and "1" two days
        // back charts 1 at index 5.
        fast(0, 0, "0,3");
        fast(2, 0, "1");
        host(new FragmentGraphSadaqah());

        assertPoints(0, 0, 0, 0, 0, 1, 0, 2);
        assertEquals("2", summary(R.id.tv1_count));
        assertEquals("25%", summary(R.id.tv1_percent));
        assertEquals("33%", summary(R.id.tv3_percent));
        assertEquals("1", summary(R.id.tv6_count));
    }

    @Test
    public void overviewGraphScoresPrayersCharityAndFasting() {
        // One day yesterday with a prayer, a fast and a sadaqah charts a single point of 10 at
        // index 6 and a count of 1 in each summary.
        rc_prayers day = day(1);
        day.setFajr(1);
        day.setFasting(2);
        day.setSadaqah("2");
        day.save();
        host(new FragmentGraphOverview());

        assertPoints(0, 0, 0, 0, 0, 0, 10, 0);
        assertEquals("1", summary(R.id.tv1_count));
        assertEquals("1", summary(R.id.tv3_count));
        assertEquals("1", summary(R.id.tv4_count));
    }
}
