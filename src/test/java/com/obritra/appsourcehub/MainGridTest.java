/*
 * Opens ActivityMain and taps the icon in each of the grid's 21 cells in turn, checking the intent
 * that each tap starts. The first 19 cells map, in order, to the screens array. The two cells
 * after that are expected to start an ACTION_VIEW intent instead of a named screen.
 */
package com.obritra.appsourcehub;

import android.content.Intent;
import android.widget.GridView;

import com.dradaro.qibla.appsourcehub.activity.ActivityCalender;
import com.dradaro.qibla.appsourcehub.activity.ActivityDonate;
import com.dradaro.qibla.appsourcehub.activity.ActivityDuas;
import com.dradaro.qibla.appsourcehub.activity.ActivityHadith;
import com.dradaro.qibla.appsourcehub.activity.ActivityMain;
import com.dradaro.qibla.appsourcehub.activity.ActivityNamesList;
import com.dradaro.qibla.appsourcehub.activity.ActivityQibla;
import com.dradaro.qibla.appsourcehub.activity.ActivitySettings;
import com.dradaro.qibla.appsourcehub.activity.DateConverter;
import com.dradaro.qibla.appsourcehub.activity.FragmentCalender;
import com.dradaro.qibla.appsourcehub.activity.FragmentHome;
import com.dradaro.qibla.appsourcehub.activity.FragmentPrayer;
import com.dradaro.qibla.appsourcehub.activity.MapActivity;
import com.dradaro.qibla.appsourcehub.activity.PrayerTimesActivity;
import com.dradaro.qibla.appsourcehub.activity.QuranActivity;
import com.dradaro.qibla.appsourcehub.activity.TasbeeActivity;
import com.dradaro.qibla.appsourcehub.fivepillars.FivePillarsActivity;
import com.dradaro.qibla.appsourcehub.level.Level;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

public class MainGridTest extends AppTest {

    @Test
    public void eachCellOfTheMainGridOpensItsScreen() {
        ActivityMain main = Robolectric.buildActivity(ActivityMain.class).setup().get();
        // Creating ActivityMain must store the activity itself in the static
        // ActivityMain.instance.
        assertSame(main, ActivityMain.instance);
        // Order matters: entry i is the screen of cell i, and with 19 entries, cells 19 and 20
        // fall to the ACTION_VIEW branch.
        Class<?>[] screens = {MainActivity.class, DiaryActivity.class, QuranActivity.class, PrayerTimesActivity.class,
                ActivityQibla.class, Level.class, FragmentHome.class, FragmentCalender.class, FragmentPrayer.class,
                MapActivity.class, ActivityCalender.class, DateConverter.class, ActivityNamesList.class, ActivityHadith.class,
                TasbeeActivity.class, FivePillarsActivity.class, ActivityDuas.class, ActivitySettings.class, ActivityDonate.class};
        GridView grid = main.findViewById(R.id.gv_category);
        assertEquals(21, grid.getAdapter().getCount());
        for (int cell = 0; cell < 21; cell++) {
            // Screens.row first lays the grid out at 1080 x 1920 so that the cell's view exists;
            // the tap goes to that cell's iv_category image.
            Screens.row(grid, cell).findViewById(R.id.iv_category).performClick();
            // getNextStartedActivity removes the intent it returns, so each tap is checked against
            // its own intent only.
            Intent opened = shadowOf(main).getNextStartedActivity();
            if (cell < screens.length) {
                assertEquals(screens[cell].getName(), opened.getComponent().getClassName());
            } else {
                assertEquals(Intent.ACTION_VIEW, opened.getAction());
            }
        }
    }
}
