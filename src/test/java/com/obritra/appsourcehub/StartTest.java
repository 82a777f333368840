/*
 * Robolectric tests of how the app starts. launch runs the splash screen and returns the intent it
 * starts next, and what it opens depends on whether a city is saved and whether Arabic mode is on.
 * A separate test runs the Launch start command with a city given as a system property and checks
 * the location values it saves.
 */
package com.obritra.appsourcehub;

import android.content.Intent;
import android.preference.PreferenceManager;

import com.dradaro.qibla.appsourcehub.activity.ActivityMain;
import com.dradaro.qibla.appsourcehub.activity.ActivitySettings;
import com.dradaro.qibla.appsourcehub.activity.SplashActivity;
import com.obritra.appsourcehub.utils.Utils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class StartTest extends AppTest {

    /** Launches the app and waits out the splash; returns the screen it opens. */
    static Intent launch() throws InterruptedException {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Waits 3.3 s of real time before draining the looper; the assertion below requires the
        // splash to have finished within that window.
        Thread.sleep(3300);
        Screens.idle(100);
        assertTrue(splash.isFinishing());
        return shadowOf(splash).getNextStartedActivity();
    }

    @Test
    public void withoutACityTheSplashOpensTheSettingsToChooseOneThenOkOpensTheApp() throws Exception {
        Intent next = launch();
        assertEquals(ActivitySettings.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra("menu_show", false));

        ActivityController<ActivitySettings> settings = Robolectric.buildActivity(ActivitySettings.class, next).setup();
        // Recreating the settings screen before pressing OK checks that the "menu_show" state
        // survives a rebuild.
        settings.recreate();
        // The city is saved only after the screen opened, so OK is what notices it and moves on to
        // ActivityMain.
        new Utils(RuntimeEnvironment.getApplication()).saveString("user_city", "Kuala Lumpur");
        shadowOf(settings.get()).clickMenuItem(R.id.menu_ok);
        assertTrue(settings.get().isFinishing());
        assertEquals(ActivityMain.class.getName(), shadowOf(settings.get()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theStartCommandSavesItsCityAsTheLocationScreensDo() throws Exception {
        // Launch reads its city from this system property; clearing it in finally keeps it from
        // reaching other tests.
        System.setProperty("launch.city", "Kuala Lumpur");
        try {
            new Launch().launch();
        } finally {
            System.clearProperty("launch.city");
        }
        Utils saved = new Utils(RuntimeEnvironment.getApplication());
        assertEquals("Malaysia", saved.loadString("user_country"));
        assertEquals("3.139", saved.loadString("user_lat"));
        assertEquals("101.6869", saved.loadString("user_lng"));
        assertEquals("Asia/Kuala_Lumpur", saved.loadString("timezone"));
    }

    @Test
    public void withACityAndArabicTheSplashOpensTheMainScreenInArabic() throws Exception {
        new Utils(RuntimeEnvironment.getApplication()).saveString("user_city", "Cairo");
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putBoolean("arabicmode", true).commit();
        try {
            Intent next = launch();
            assertEquals(ActivityMain.class.getName(), next.getComponent().getClassName());
            assertEquals("ar", Locale.getDefault().getLanguage());
        } finally {
            // The default locale is JVM-wide, so it is reset even when an assertion fails.
            Locale.setDefault(Locale.ENGLISH);
        }
    }
}
