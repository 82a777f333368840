/*
 * Robolectric tests that drive the settings screen the way a user would, checking what each
 * preference change leaves behind. open builds ActivitySettings and finds its preference fragment,
 * and tap clicks a preference's row in that fragment's list, so every test calls open before tap.
 * Results are read from three places: the default shared preferences the screen writes, the values
 * read back through Utils, and the summaries, dialogs, toasts and started activities that the
 * shadows record. Some effects land only after the tap returns, so those tests poll with
 * Screens.waitFor rather than asserting at once.
 */
package com.obritra.appsourcehub;

import android.Manifest;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceManager;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Spinner;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;

import com.dradaro.qibla.appsourcehub.activity.ActivityLatLng;
import com.dradaro.qibla.appsourcehub.activity.ActivityManual;
import com.dradaro.qibla.appsourcehub.activity.ActivitySettings;
import com.dradaro.qibla.appsourcehub.receiver.AlarmReceiver;
import com.dradaro.qibla.appsourcehub.utils.GPSTracker;
import com.obritra.appsourcehub.model.rc_prayers;
import com.obritra.appsourcehub.rest.ApiClient;
import com.obritra.appsourcehub.rest.ApiInterface;
import com.obritra.appsourcehub.utils.Utils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Geocoder lookups made by the screen are answered by DeviceGeocoder, which a test primes with
 * DeviceGeocoder.answer before tapping, as in findMyLocationTakesTheFixItsCityAndZone.
 */
@Config(shadows = DeviceGeocoder.class)
public class SettingsTest extends AppTest {

    Context app = RuntimeEnvironment.getApplication();
    /**
     * The same store the preference screen writes, so a value set through a ListPreference can be
     * read back here by key.
     */
    SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);
    ActivityController<ActivitySettings> screen;
    ActivitySettings settings;
    ActivitySettings.SettingsFragment fragment;

    /**
     * menuShow is passed as the "menu_show" extra; the first test shows that true makes the
     * toolbar's OK item visible. setup takes the activity through create, start and resume, and
     * the idle lets posted work finish before the fragment is looked up in content_frame.
     */
    void open(boolean menuShow) {
        screen = Robolectric.buildActivity(ActivitySettings.class, new Intent().putExtra("menu_show", menuShow));
        settings = screen.setup().get();
        Screens.idle(100);
        fragment = (ActivitySettings.SettingsFragment) settings.getSupportFragmentManager().findFragmentById(R.id.content_frame);
    }

    /** Taps the preference's row of the settings list. */
    void tap(String key) {
        // Clicks go through the ListView rather than the Preference so the screen's own item-click
        // path runs, as for a finger tap.
        ListView list = (ListView) fragment.getView();
        ListAdapter rows = list.getAdapter();
        for (int i = 0; i < rows.getCount(); i++) {
            // Adapter items can be other than Preference objects, so the type is checked before
            // the key is compared.
            if (rows.getItem(i) instanceof Preference && key.equals(((Preference) rows.getItem(i)).getKey())) {
                list.performItemClick(null, i, i);
                Screens.idle(100);
                return;
            }
        }
        // A key that has no row, such as a preference hidden by the screen, fails the test here
        // instead of silently clicking nothing.
        throw new AssertionError("no row " + key);
    }

    @Test
    public void listSummariesFollowTheirValuesAndOffsetsStayNumbers() {
        open(true);
        assertTrue(((Toolbar) settings.findViewById(R.id.toolbar)).getMenu().findItem(R.id.menu_ok).isVisible());
        ListPreference method = (ListPreference) fragment.findPreference("method");
        assertEquals("Muslim World League", method.getSummary().toString());
        method.setValue("5");
        assertEquals("5", prefs.getString("method", ""));
        assertEquals("Egyptian General Authority of Survey", method.getSummary().toString());

        // Both offsets are rewritten before commit returns: an empty value and a non-number like
        // "ten" are each replaced by "0", and the summary shows that "0".
        prefs.edit().putString("Fajardaylight", "").commit();
        assertEquals("0", prefs.getString("Fajardaylight", null));
        prefs.edit().putString("Ishadaylight", "ten").commit();
        assertEquals("0", prefs.getString("Ishadaylight", null));
        assertEquals("0 Minutes", fragment.findPreference("Ishadaylight").getSummary().toString());
    }

    @Test
    public void theAzanToneIsChosenSavedAndReset() {
        open(false);
        tap("azan");
        // The tone picker is a framework android.app.AlertDialog, not the appcompat one used for
        // the sync login further down, so the cast must match.
        android.app.AlertDialog tones = (android.app.AlertDialog) ShadowDialog.getLatestDialog();
        Spinner spinner = tones.findViewById(R.id.spin_alarm);
        spinner.setSelection(3);
        tones.findViewById(R.id.btn_save).performClick();
        Utils saved = new Utils(app);
        assertEquals("3", saved.loadString("azan"));
        assertEquals("Azan 3", fragment.findPreference("azan").getSummary().toString());

        // Reopening shows the saved tone: position 3 is preselected. Reset then writes "0" and
        // moves the spinner in the same open dialog back to position 0.
        tap("azan");
        tones = (android.app.AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(3, ((Spinner) tones.findViewById(R.id.spin_alarm)).getSelectedItemPosition());
        tones.findViewById(R.id.btn_reset).performClick();
        assertEquals("0", saved.loadString("azan"));
        assertEquals(0, ((Spinner) tones.findViewById(R.id.spin_alarm)).getSelectedItemPosition());
    }

    @Test
    public void arabicModeSwitchesTheLanguageAndAnyChangeClearsThePrayerAlarms() {
        open(false);
        AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        // A pending alarm aimed at AlarmReceiver plus a set alarm_asar flag stand for existing
        // prayer alarms; changing only the juristic method must clear both.
        alarms.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + 3600000,
                PendingIntent.getBroadcast(app, 2, new Intent(app, AlarmReceiver.class), 0));
        new Utils(app).saveBoolean("alarm_asar", true);
        ((ListPreference) fragment.findPreference("juristic")).setValue("1");
        assertTrue(shadowOf(alarms).getScheduledAlarms().isEmpty());
        assertTrue(!new Utils(app).loadBoolean("alarm_asar"));

        // Locale.setDefault is global to the JVM, so the finally restores English to keep Arabic
        // from leaking into later tests.
        try {
            tap("arabicmode");
            assertEquals("ar", Locale.getDefault().getLanguage());
            assertEquals("1", prefs.getString("app_lang", ""));
            // Switching to Arabic stores app_lang "1" and relaunches ActivitySettings itself, so
            // the screen is rebuilt in the new language.
            assertEquals(ActivitySettings.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
        } finally {
            Locale.setDefault(Locale.ENGLISH);
        }
    }

    @Test
    public void backupThenRestoreBringsBackTheDatabase() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The row is saved before open so ramadan.db exists on disk. Renaming it away makes the
        // first backup fail, and renaming it back makes the second succeed.
        rc_prayers day = new rc_prayers();
        day.setPray_date(TrackerTest.day(0));
        day.setFajr(1);
        day.save();
        open(false);
        app.getDatabasePath("ramadan.db").renameTo(app.getDatabasePath("kept.db"));
        tap("backup");
        assertEquals(app.getString(R.string.lbl_bckup_fail), ShadowToast.getTextOfLatestToast());
        app.getDatabasePath("kept.db").renameTo(app.getDatabasePath("ramadan.db"));
        tap("backup");
        assertEquals(app.getString(R.string.lbl_bckup_succs), ShadowToast.getTextOfLatestToast());

        // Emptying the table before restore proves that the single row counted afterwards came
        // from the backup file.
        rc_prayers.deleteAll(rc_prayers.class);
        tap("restore");
        assertEquals(app.getString(R.string.lbl_rstore_succs), ShadowToast.getTextOfLatestToast());
        assertEquals(1, rc_prayers.listAll(rc_prayers.class).size());
    }

    @Test
    public void syncNowAsksToLogInFirstThenSendsTheRows() throws Exception {
        server();
        open(false);
        tap("syncdbnow");
        // With no user id saved, sync first asks to log in; the positive button opens
        // LoginActivity.
        AlertDialog login = (AlertDialog) ShadowDialog.getLatestDialog();
        login.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Screens.idle(0);
        assertEquals(LoginActivity.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());

        ApiInterface api = ApiClient.getClient().create(ApiInterface.class);
        api.setRegister("Yusuf", "Ali", "yusuf", "M", "Egypt", "sync-now@example.org", "pw", "").execute();
        // The account is created and logged into through the API, so the user id saved below
        // matches the one the sync request sends.
        String userid = api.getLoginDetails("sync-now@example.org", "pw").execute().body().getUserid();
        new Utils(app).saveString("user_id", userid);
        rc_prayers day = new rc_prayers();
        day.setPray_date(TrackerTest.day(0));
        day.setUserid(userid);
        day.setFlag(1);
        day.save();
        // Calls the preference's click listener directly; it runs the same handler a tap does.
        fragment.findPreference("syncdbnow").getOnPreferenceClickListener().onPreferenceClick(fragment.findPreference("syncdbnow"));
        // a day saved while the rows are on their way is sent next time
        rc_prayers inFlight = new rc_prayers();
        inFlight.setPray_date(TrackerTest.day(1));
        inFlight.setUserid(userid);
        inFlight.setFlag(1);
        inFlight.save();
        // Flag 1 marks a row not yet sent and 0 one that was sent. Waiting for any row at 0 means
        // the first send is done. The server then holds one row, and the day saved during the send
        // keeps flag 1.
        Screens.waitFor(() -> !rc_prayers.find(rc_prayers.class, "flag=?", "0").isEmpty());
        assertEquals(1, api.getUserDB(userid).execute().body().size());
        assertEquals(1, rc_prayers.find(rc_prayers.class, "flag=?", "1").size());
    }

    @Test
    public void theZoneThatIsPickedTypedOrSearchedIsTheRowsAndTheTimes() throws Exception {
        server();
        open(false);
        Utils saved = new Utils(app);
        Preference zone = fragment.findPreference("timezone");
        ((ListPreference) zone).setValue("Asia/Tokyo");
        assertEquals("Asia/Tokyo", saved.loadString("timezone"));

        tap("latlng");
        Intent typing = shadowOf(settings).getNextStartedActivityForResult().intent;
        ActivityLatLng latLng = Robolectric.buildActivity(ActivityLatLng.class, typing).setup().get();
        ((EditText) latLng.findViewById(R.id.et_lat)).setText("51.5074");
        ((EditText) latLng.findViewById(R.id.et_lng)).setText("-0.1278");
        latLng.findViewById(R.id.btn_save).performClick();
        // The result of ActivityLatLng is handed back by hand because the two activities run under
        // separate controllers. The zone for London's coordinates arrives later, hence the wait.
        shadowOf(settings).receiveResult(typing, Activity.RESULT_OK, shadowOf(latLng).getResultIntent());
        Screens.waitFor(() -> "Europe/London".equals(saved.loadString("timezone")));
        assertEquals("Europe/London", zone.getSummary().toString());

        // Pausing before the manual search lets the later resume refresh the zone summary, which
        // is checked only after screen.resume.
        screen.pause();
        tap("change_city_manual");
        ActivityManual manual = Robolectric.buildActivity(ActivityManual.class, shadowOf(settings).getNextStartedActivity()).setup().get();
        ((EditText) manual.findViewById(R.id.pl_address)).setText("Par");
        ListView places = manual.findViewById(R.id.pl_searchlist);
        // Search results for "Par" fill the list after a delay; the first result is picked and the
        // screen finishes itself.
        Screens.waitFor(() -> places.getAdapter() != null && places.getAdapter().getCount() > 0);
        places.performItemClick(null, 0, 0);
        Screens.waitFor(manual::isFinishing);
        screen.resume();
        assertEquals("Europe/Paris", zone.getSummary().toString());
    }

    @Test
    public void findMyLocationTakesTheFixItsCityAndZone() throws Exception {
        server();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationManager locations = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        Location fix = new Location(LocationManager.NETWORK_PROVIDER);
        fix.setLatitude(30.0444);
        fix.setLongitude(31.2357);
        fix.setTime(System.currentTimeMillis());
        shadowOf(locations).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        shadowOf(locations).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, fix);
        // The geocoder answers city, region and country. The summary joins them with single
        // spaces: "Cairo Cairo Governorate Egypt".
        DeviceGeocoder.answer("Cairo", "Cairo Governorate", "Egypt");
        open(false);
        tap("change_city_auto");
        Utils saved = new Utils(app);
        assertEquals("30.0444", saved.loadString("user_lat"));
        assertEquals("Cairo", saved.loadString("user_city"));
        assertEquals("Cairo Cairo Governorate Egypt", fragment.findPreference("change_city_auto").getSummary().toString());
        Screens.waitFor(() -> "Africa/Cairo".equals(saved.loadString("timezone")));
        assertEquals("Africa/Cairo", fragment.findPreference("timezone").getSummary().toString());
        // Tearing the screen down must stop the GPSTracker service that the location lookup
        // started.
        screen.pause().stop().destroy();
        assertEquals(GPSTracker.class.getName(), shadowOf(settings).getNextStoppedService().getComponent().getClassName());
    }

    @Test
    public void findMyLocationOfflineSaysSo() {
        ConnectivityManager network = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the device look offline, so the lookup shows a material
        // dialog instead of a fix.
        shadowOf(network).setActiveNetworkInfo(null);
        open(false);
        tap("change_city_auto");
        assertEquals("No Internet Connection", Screens.materialDialog().getTitleView().getText().toString());
        // The dialog is built on a wrapper around the settings activity, so its base context must
        // be that activity.
        assertEquals(settings, ((android.content.ContextWrapper) Screens.materialDialog().getContext()).getBaseContext());
    }
}
