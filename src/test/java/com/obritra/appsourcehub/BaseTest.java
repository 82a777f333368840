package com.obritra.appsourcehub;

import android.content.Context;

import com.obritra.appsourcehub.model.rc_prayers;
import com.obritra.appsourcehub.utils.Utils;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class BaseTest extends AppTest {

    @Test
    public void utilsKeepsPreferencesAndListsEveryDayOfARange() {
        Context context = RuntimeEnvironment.getApplication();
        Utils utils = Utils.getInstance(context);
        utils.saveString("user_city", "Paris");
        assertEquals("Paris", new Utils(context).loadString("user_city"));
        assertEquals("", utils.loadString("missing"));

        assertEquals(Arrays.asList("2020-02-28 00:00:00", "2020-02-29 00:00:00", "2020-03-01 00:00:00"),
                utils.getList("2020-02-28", "2020-03-01"));
        assertTrue(utils.getList("2020-03-02", "2020-03-01").isEmpty());
    }

    @Test
    public void sugarKeepsPrayerRowsInTheAppDatabase() {
        rc_prayers day = new rc_prayers();
        day.setPray_date("2020-03-01 00:00:00");
        day.setFajr(2);
        day.setFlag(1);
        day.save();

        List<rc_prayers> unsent = rc_prayers.find(rc_prayers.class, "flag=?", "1");
        assertEquals(1, unsent.size());
        assertEquals(2, unsent.get(0).getFajr());
        assertTrue(RuntimeEnvironment.getApplication().getDatabasePath("ramadan.db").exists());
    }
}
