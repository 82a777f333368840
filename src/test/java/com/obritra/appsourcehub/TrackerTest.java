/*
 * Robolectric tests of the main tracker screen, whose tabs (prayers, daily and extra Quran,
 * sadaqah, fasting) each show one list row per day. Each test opens MainActivity, switches tabs
 * with showTab, taps a row, and answers the dialog or picker it opens. It then checks both the
 * stored rc_prayers record for that day, found with row by its date string, and the row as
 * redrawn. Row position n is the day n days back, which the helpers daysBack and day compute.
 */
package com.obritra.appsourcehub;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.afollestad.materialdialogs.DialogAction;
import com.obritra.appsourcehub.adapter.ButtonItemAdapter1;
import com.obritra.appsourcehub.model.rc_prayers;
import com.obritra.appsourcehub.utils.Utils;

import org.joda.time.LocalDate;
import org.joda.time.chrono.IslamicChronology;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class TrackerTest extends AppTest {

    MainActivity activity;

    /**
     * Uses the current clock, so a test that runs across midnight can compute a different day than
     * the screen did.
     */
    static Calendar daysBack(int days) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DATE, -days);
        return c;
    }

    /**
     * Formats the date with the app's own formatter so the string matches the PRAYDATE values it
     * stores.
     */
    static String day(int days) {
        return Utils.getDFCurMonth().format(daysBack(days).getTime());
    }

    static rc_prayers row(int days) {
        List<rc_prayers> rows = rc_prayers.find(rc_prayers.class, "PRAYDATE=?", day(days));
        // Exactly one record per day is expected; a duplicate or a missing day fails here.
        assertEquals(1, rows.size());
        return rows.get(0);
    }

    /** The list of the tab now shown. */
    ListView showTab(int tab, int listId) {
        ((ViewPager) activity.findViewById(R.id.viewpager)).setCurrentItem(tab);
        Screens.idle(300);
        // Picks the fragment that is resumed and visible to the user. get throws
        // NoSuchElementException if the page switch has not settled within the idle.
        View page = activity.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f.isResumed() && f.getUserVisibleHint()).findFirst().get().getView();
        return page.findViewById(listId);
    }

    @Before
    public void openTracker() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        Screens.idle(300);
    }

    @Test
    public void choosingAPrayerStatusSavesTheDayAndShowsItsIcon() {
        ListView list = showTab(0, R.id.listview);
        // The dialog's item index is stored plus one: item 2 becomes asr 3. Any change sets flag 1
        // so the day is sent on the next sync.
        Screens.row(list, 1).findViewById(R.id.img_asr).performClick();
        Screens.tapDialogItem(2);

        assertEquals(3, row(1).getAsr());
        assertEquals(1, row(1).getFlag());
        ImageView asr = Screens.row(list, 1).findViewById(R.id.img_asr);
        assertEquals(R.drawable.ic_aloneplus, shadowOf(asr.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void loadMoreAddsThirtyEarlierDaysAndTheMonthFollowsTheList() {
        // a tap before the list is filled adds the days all the same
        MainActivity opening = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Tapping before the first list load still gives 61 rows, the same count as a tap on the
        // settled screen below.
        opening.findViewById(R.id.btn_loadmore).performClick();
        Screens.idle(300);
        assertEquals(61, ((ListView) opening.findViewById(R.id.listview)).getAdapter().getCount());

        ListView list = showTab(0, R.id.listview);
        activity.findViewById(R.id.btn_loadmore).performClick();
        assertEquals(61, list.getAdapter().getCount());

        // After scrolling, first must be past 20 to prove the list moved. The month label matches
        // the date first + 1 days back, so with first 44 it shows the month of 45 days ago.
        list.setSelection(45);
        Screens.row(list, 45);
        int first = list.getFirstVisiblePosition();
        assertTrue(first > 20);
        String month = new SimpleDateFormat("MMM", Locale.ENGLISH).format(daysBack(first + 1).getTime());
        assertEquals(month, ((TextView) activity.findViewById(R.id.lbl_curMonth)).getText().toString());
    }

    @Test
    public void theDailyReadingPickedIsSavedShownAndClearedByNone() {
        ListView list = showTab(1, R.id.lv_daily_quran);
        list.performItemClick(Screens.row(list, 2), 2, 2);
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        // The picker is told which day it edits through "mCurDate".
        assertEquals(day(2), pick.getStringExtra("mCurDate"));

        DailyQuranChapters chapters = Robolectric.buildActivity(DailyQuranChapters.class, pick).setup().get();
        ListView surahs = chapters.findViewById(R.id.lv_quran_surahname);
        // Picker positions are zero-based and stored one-based: surah index 1 and ayah index 4
        // save chapter 2, ayah 5.
        surahs.performItemClick(Screens.row(surahs, 1), 1, 1);
        ListView ayahs = chapters.findViewById(R.id.lv_quran_surahnum);
        ayahs.performItemClick(Screens.row(ayahs, 4), 4, 4);
        shadowOf(chapters).clickMenuItem(R.id.action_done);
        assertTrue(chapters.isFinishing());
        // The result comes back cancelled with no data, yet the record already holds the pick, so
        // the picker saves it itself.
        shadowOf(activity).receiveResult(pick, Activity.RESULT_CANCELED, null);

        assertEquals(2, row(2).getDaily_quran_chapter());
        assertEquals(5, row(2).getDaily_quran_ayah());
        assertEquals(1, row(2).getFlag());
        assertEquals("Al-Baqarah", ((TextView) Screens.row(list, 2).findViewById(R.id.tv_ayat_name)).getText().toString());

        chapters = Robolectric.buildActivity(DailyQuranChapters.class, pick).setup().get();
        ((ListView) chapters.findViewById(R.id.lv_quran_surahname)).performItemClick(null, 111, 111);
        shadowOf(chapters).clickMenuItem(R.id.action_done);
        assertEquals(112, row(2).getDaily_quran_chapter());
        assertEquals(1, row(2).getDaily_quran_ayah());

        // Marking the day as synced first shows that clearing with None sets chapter 0 and flags
        // the day for sync again.
        rc_prayers synced = row(2);
        synced.setFlag(0);
        synced.save();
        chapters = Robolectric.buildActivity(DailyQuranChapters.class, pick).setup().get();
        shadowOf(chapters).clickMenuItem(R.id.action_none);
        assertEquals(0, row(2).getDaily_quran_chapter());
        assertEquals(1, row(2).getFlag());
    }

    @Test
    public void extraSurahsPickedAreSavedAsIndexesAndShownByName() {
        activity.findViewById(R.id.btn_extra).performClick();
        ListView list = showTab(1, R.id.lv_extra_quran);
        list.performItemClick(Screens.row(list, 0), 0, 0);
        // Each tap toggles a surah in a multi-choice dialog. The chosen indexes are stored
        // comma-joined in order, "1,17", and shown by name.
        Screens.tapDialogItem(1);
        Screens.tapDialogItem(17);
        Screens.materialDialog().getActionButton(DialogAction.POSITIVE).performClick();

        assertEquals("1,17", row(0).getExtra_quran());
        assertEquals("Al-Baqarah,Al-Kahf", ((TextView) Screens.row(list, 0).findViewById(R.id.extra_ayat_name)).getText().toString());
    }

    @Test
    public void sadaqahKindsToggledAreSavedAndShown() {
        // A day with a record but no sadaqah shows no sadaqah icons, here checked on the money
        // icon.
        rc_prayers prayedOnly = new rc_prayers();
        prayedOnly.setPray_date(day(5));
        prayedOnly.setFajr(1);
        prayedOnly.save();
        ListView list = showTab(2, R.id.listview);
        assertEquals(View.GONE, Screens.row(list, 5).findViewById(R.id.img_money).getVisibility());
        Screens.row(list, 3).findViewById(R.id.ly_sadaqah_item).performClick();
        Screens.tapDialogItem(0);
        Screens.tapDialogItem(3);
        Screens.materialDialog().getActionButton(DialogAction.POSITIVE).performClick();

        // Kinds are stored as comma-joined indexes; index 0 shows the money icon and 3 the clothes
        // icon, while food stays hidden.
        assertEquals("0,3", row(3).getSadaqah());
        View day = Screens.row(list, 3);
        assertEquals(View.VISIBLE, day.findViewById(R.id.img_money).getVisibility());
        assertEquals(View.VISIBLE, day.findViewById(R.id.img_clothes).getVisibility());
        assertEquals(View.GONE, day.findViewById(R.id.img_food).getVisibility());
    }

    @Test
    public void theSadaqahListAdapterGivenNoSelectionShowsEveryKindUnselected() {
        // A null selection must not fail: every row gets background color 0, that is, fully
        // transparent.
        ButtonItemAdapter1 adapter = new ButtonItemAdapter1(null, day(0), R.array.sadaqah_items, activity);
        for (int i = 0; i < adapter.getCount(); i++)
            assertEquals(0, ((ColorDrawable) adapter.getView(i, null, null)
                    .findViewById(R.id.rl_sadaqah_item).getBackground()).getColor());
    }

    @Test
    public void fastingTypeIsSavedAndEachDayShowsItsHijriDate() {
        ListView list = showTab(3, R.id.listview);
        View day = Screens.row(list, 4);
        // The expected Hijri date comes from Joda's Islamic calendar, and its month number from 1
        // to 12 indexes the hijri_month array directly.
        LocalDate hijri = LocalDate.fromCalendarFields(daysBack(4)).toDateTimeAtStartOfDay()
                .withChronology(IslamicChronology.getInstance()).toLocalDate();
        assertEquals(activity.getResources().getStringArray(R.array.hijri_month)[hijri.getMonthOfYear()],
                ((TextView) day.findViewById(R.id.lblHijriDate)).getText().toString());
        assertEquals("" + hijri.getDayOfMonth(), ((TextView) day.findViewById(R.id.lblHijriDay)).getText().toString());

        day.findViewById(R.id.ly_fasting_item).performClick();
        // Item 1 is stored as fasting type 2 and labelled "Sunnah".
        Screens.tapDialogItem(1);
        assertEquals(2, row(4).getFasting());
        assertEquals("Sunnah", ((TextView) Screens.row(list, 4).findViewById(R.id.lblFastType)).getText().toString());
    }
}
