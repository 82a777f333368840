/*
 * Runs the app's settings screen: an activity hosts a preference fragment for the prayer
 * calculation options, fonts, time format, Hijri and daylight minute offsets, time zone, location,
 * language, azan tone, cloud sync and database backup. Values live in two stores. One is the
 * default SharedPreferences, written by the preference widgets. The other is the app's own file
 * named by SharedPref_filename, read and written through loadString, saveString, LoadPref and
 * SavePref. Location and calculation changes clear the six alarm flags and cancel the six
 * AlarmReceiver broadcasts; nothing in this code schedules them again. A new location, from GPS
 * with geocoding or from ActivityManual or ActivityLatLng, leads to a time zone lookup by the
 * getTimeZone task.
 */
package com.dradaro.qibla.appsourcehub.activity;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Color;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Environment;
import android.os.Handler;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;

import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.prefs.MaterialEditTextPreference;
import com.google.android.gms.ads.AdView;
import com.orm.SugarRecord;
import com.dradaro.qibla.appsourcehub.R;
import com.dradaro.qibla.appsourcehub.preference.PreferenceFragment;
import com.dradaro.qibla.appsourcehub.receiver.AlarmReceiver;
import com.dradaro.qibla.appsourcehub.utils.GPSTracker;
import com.dradaro.qibla.appsourcehub.utils.LogUtils;
import com.dradaro.qibla.appsourcehub.utils.Utils;
import com.obritra.appsourcehub.LoginActivity;
import com.obritra.appsourcehub.model.rc_prayers;
import com.obritra.appsourcehub.rest.ApiClient;
import com.obritra.appsourcehub.rest.ApiInterface;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.channels.FileChannel;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import org.json.JSONObject;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.EasyPermissions;

/**
 * Hosts SettingsFragment in R.id.content_frame and decides how the screen is left, based on the
 * menu_show extra read in onCreate.
 */
public class ActivitySettings extends Utils {

    private static final int RC_READ_STORAGE_PERM = 123;
    private static final int RC_WRITE_STORAGE_PERM = 124;
    private CountDownTimer alarmToneTimer;
    /**
     * Points at the activity from the most recent onCreate.
     */
    public static ActivitySettings instance;
    private String[] alarmTonePaths;
    SharedPreferences sp;
    SharedPreferences.Editor editor;
    /**
     * Static, so it is shared across fragment instances; showProgress replaces it and
     * dismissProgress closes it when it is not null.
     */
    static ProgressDialog showProgressDialog;
    AdView mAdmobView;
    Toolbar toolbar;
    boolean menu_show;

    /**
     * Static location rows, reassigned from findPreference in each SettingsFragment onCreate and
     * updated by getLocation, set_data and the lifecycle callbacks.
     */
    static Preference ltln, city_manual;
    static Preference city_automatic;
    Handler handle;
    Runnable runnable;
    int[] audiofile;

    String[] buildtones = {
            "azaan", "azan1", "azan2", "azan3",
            "azan4", "azan5", "azan6"
    };
    String[] tones = {
            "raw/azan0.mp3", "raw/azan1.mp3", "raw/azan2.mp3", "raw/azan3.mp3",
            "raw/azan4.mp3", "raw/azan5.mp3", "raw/azan6.mp3"
    };
    /**
     * Raw audio that the azan dialog can preview. Spinner position p plays entry p - 1, because
     * position 0 is the no-tone entry; the seven entries cover positions 1 through 7.
     */
    static int[] tones_array = {
            R.raw.azan0, R.raw.azan1, R.raw.azan2, R.raw.azan3,
            R.raw.azan4, R.raw.azan5, R.raw.azan6
    };
    int[] audio_file;
    int selectedIndex = 0;
    /**
     * mp is the one preview player used by both the activity and the fragment. stop_azan stops,
     * releases and nulls it, while onBackPressed and onDestroy only stop it if it is still
     * playing.
     */
    private static MediaPlayer mp, mediaPlayer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.preference_activity_custom);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        Actionbar("Settings");
        typeface();
        Analytics("Settings");
        instance = this;
        Intent callingIntent = getIntent();
        // menu_show stays false unless the caller passes it. That one flag decides whether the OK
        // menu item is shown, and whether back returns a result or, with a saved city, opens the
        // main screen.
        if (callingIntent.getExtras() != null) {
            menu_show = callingIntent.getBooleanExtra("menu_show", false);
        }
        // The replace is committed asynchronously, so the fragment's own onCreate runs after this
        // method has set sp; commitAllowingStateLoss lets the commit go ahead even after state has
        // been saved.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.content_frame, new SettingsFragment())
                .commitAllowingStateLoss();
        // Default preferences, the same store the fragment's preference widgets write;
        // isArabicMode reads the checkbox value from here.
        sp = PreferenceManager.getDefaultSharedPreferences(this);
        editor = sp.edit();
    }

    @Override
    public void onBackPressed() {


        // Without menu_show the caller gets RESULT_OK and an isArabicMode extra taken from the
        // arabicmode checkbox.
        if (!menu_show) {
            Intent intntresult = new Intent();
            intntresult.putExtra("isArabicMode", isArabicMode());
            setResult(RESULT_OK, intntresult);
            finish();
        } else if (!LoadPref("user_city").equals("")) {
            // The first-run location screen (menu_show) continues into the app once a city is set.
            startActivity(new Intent(this, ActivityMain.class));
        }

        // Silences a preview that is still playing when the screen is left; the player is stopped
        // but not released here.
        if (mp != null && mp.isPlaying()) {
            mp.stop();
        }

        // Reached in every branch, so the default back handling still closes this activity after
        // either result.
        super.onBackPressed();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_settings, menu);
        // The OK item stays visible only when the caller passed menu_show as true.
        MenuItem item = menu.findItem(R.id.menu_ok);
        if (!menu_show) {
            item.setVisible(false);
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // OK takes exactly the back path, so it returns the result or opens the main screen as
        // onBackPressed decides.
        if (item.getItemId() == R.id.menu_ok) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Returns the arabicmode checkbox value from the default preferences, or false when it has
     * never been set.
     */
    public boolean isArabicMode() {
        return (sp.getBoolean("arabicmode", false));
    }

    @Override
    protected void onDestroy() {
        // Covers exits that do not pass through onBackPressed, so a preview does not keep playing
        // after the activity is gone.
        if (mp != null && mp.isPlaying()) {
            mp.stop();
        }
        super.onDestroy();
    }

    /**
     * Builds the preference rows from R.xml.adjust and keeps each summary in step with its stored
     * value. Row clicks start their own flows: location, time zone, azan tone, sync, backup and
     * restore. While resumed, the fragment listens to the default preferences and reacts to every
     * change there.
     */
    public static class SettingsFragment extends PreferenceFragment
            implements SharedPreferences.OnSharedPreferenceChangeListener, EasyPermissions.PermissionCallbacks {

        /**
         * Public keys. The checkbox keeps arabicmode in the default preferences, while the azan
         * tone keys are written by Azanalert into the app's own file.
         */
        public static final String TAG_ARABICMODE = "arabicmode", TAG_AZAN_POS = "azan_pos",
                TAG_AZAN_POS_SPIN = "azan_pos_spin", TAG_AZAN = "azan", TAG_EXTRAPRAYERS = "extraprayers";
        /**
         * Keys of rows in R.xml.adjust, whose widgets store values in the default preferences.
         * TAG_TIMEZONE is also a key in the app's own file, which holds the zone this screen
         * treats as current. The six daylight keys hold minute offsets as strings.
         */
        private static final String TAG_METHOD = "method", TAG_CITY_AUTO = "change_city_auto", TAG_CITY_MANUAL = "change_city_manual", TAG_LATITUDE = "higherLatitudes",
                TAG_JURISTIC = "juristic", TAG_TIMEZONE = "timezone", TAG_ARABIC_FONT = "arabicfont", TAG_HIJRI = "hijriday", TAG_TIME = "timeformat", TAG_ENGLISH_FONT = "englishfont",
                TAG_NOTIFICATION = "notification", TAG_SYNCDBNOW = "syncdbnow", TAG_BACKUP = "backup", TAG_RESTORE = "restore", TAG_LATLNG = "latlng",
                TAG_IMSAK_DAYLIGHT = "Imsakdaylight", TAG_FAJAR_DAYLIGHT = "Fajardaylight"
                , TAG_DHUHR_DAYLIGHT = "Dhuhrdaylight"
                , TAG_ASR_DAYLIGHT = "Asrdaylight"
                , TAG_MAGHRIB_DAYLIGHT = "Maghribdaylight"
                , TAG_ISHA_DAYLIGHT = "Ishadaylight";
        private static final String TAG_RINGTONE = "ringtone", TAG_RINGTONE_TITLE = "ringtone_title";
        /**
         * Rebound to the app's own file on every LoadPref and SavePref call.
         */
        static SharedPreferences spref;
        /**
         * Bound by key in onCreate: lpm method, lpj juristic, lpl higher latitudes, lpt time zone,
         * lar and len fonts, lph Hijri, lt time format, ln notification.
         */
        ListPreference lpm, lpj, lpl, len, lar, lph, lt, ln, lpt;

        ApiInterface apiService;
        /**
         * Edit rows for the six daylight offsets; each summary shows the stored string followed by
         * " Minutes".
         */
        MaterialEditTextPreference imd, asd, dhd, fjd, mhd, isd;
        com.obritra.appsourcehub.utils.Utils utils;
        MediaPlayer mMediaPlayer;
        Preference lbu, lrs, lsync, la, lep;
        CheckBoxPreference lam;
        /**
         * sp is the default preferences. editor is shared by save, SavePref and onActivityResult,
         * and each of them rebinds it before writing.
         */
        SharedPreferences sp;
        SharedPreferences.Editor editor;

        /**
         * Created by getLocation; onDestroy stops it only when it was set.
         */
        GPSTracker appLocationService;
        /**
         * Keys in the app's own file for the resolved address and coordinates; latitude and
         * longitude are stored as decimal strings.
         */
        public String USER_COUNTRY = "user_country", USER_STREET = "user_street", USER_STATE = "user_state",
                USER_LAT = "user_lat", USER_LNG = "user_lng";
        String selected_azan;
        Button btn_save, btn_reset, btn_cancel;
        ImageView btn_play, btn_pause;
        Spinner spin_alarm;
        /**
         * Result code that makes onActivityResult run a GPS lookup.
         */
        private static final int LOCATION_INTENT_CALLED = 1;

        public SettingsFragment() {
        }

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // Must come before the findPreference calls below, which would otherwise find no rows.
            addPreferencesFromResource(R.xml.adjust);
            sp = PreferenceManager.getDefaultSharedPreferences(getActivity());
            utils = new com.obritra.appsourcehub.utils.Utils(getActivity());
            lpm = (ListPreference) findPreference(TAG_METHOD);
            lpj = (ListPreference) findPreference(TAG_JURISTIC);
            lpl = (ListPreference) findPreference(TAG_LATITUDE);
            lpt = (ListPreference) findPreference(TAG_TIMEZONE);
            lar = (ListPreference) findPreference(TAG_ARABIC_FONT);
            len = (ListPreference) findPreference(TAG_ENGLISH_FONT);
            lph = (ListPreference) findPreference(TAG_HIJRI);
            lt = (ListPreference) findPreference(TAG_TIME);
            ln = (ListPreference) findPreference(TAG_NOTIFICATION);
            la = findPreference(TAG_AZAN);
            imd = (MaterialEditTextPreference) findPreference(TAG_IMSAK_DAYLIGHT);
            fjd = (MaterialEditTextPreference) findPreference(TAG_FAJAR_DAYLIGHT);
            dhd = (MaterialEditTextPreference) findPreference(TAG_DHUHR_DAYLIGHT);
            asd = (MaterialEditTextPreference) findPreference(TAG_ASR_DAYLIGHT);
            mhd = (MaterialEditTextPreference) findPreference(TAG_MAGHRIB_DAYLIGHT);
            isd = (MaterialEditTextPreference) findPreference(TAG_ISHA_DAYLIGHT);
            // Each summary shows the label of the stored choice; getEntry gives null when the
            // stored value matches no entry, which leaves the summary blank.
            lpm.setSummary(lpm.getEntry());
            lpj.setSummary(lpj.getEntry());
            lpl.setSummary(lpl.getEntry());
            lph.setSummary(lph.getEntry());
            lar.setSummary(lar.getEntry());
            len.setSummary(len.getEntry());
            lt.setSummary(lt.getEntry());
            ln.setSummary(ln.getEntry());
            // Shows the tone label saved by Azanalert's save button, read from the app's file; it
            // stays empty until a tone is saved.
            la.setSummary("" + loadString(TAG_AZAN_POS));
            // A missing offset shows as "0 Minutes" because of the "0" default.
            imd.setSummary(sp.getString(TAG_IMSAK_DAYLIGHT, "0") + " Minutes");
            fjd.setSummary(sp.getString(TAG_FAJAR_DAYLIGHT, "0") + " Minutes");
            dhd.setSummary(sp.getString(TAG_DHUHR_DAYLIGHT, "0") + " Minutes");
            asd.setSummary(sp.getString(TAG_ASR_DAYLIGHT, "0") + " Minutes");
            mhd.setSummary(sp.getString(TAG_MAGHRIB_DAYLIGHT, "0") + " Minutes");
            isd.setSummary(sp.getString(TAG_ISHA_DAYLIGHT, "0") + " Minutes");
            lsync = findPreference(TAG_SYNCDBNOW);
            lbu = findPreference(TAG_BACKUP);
            lrs = findPreference(TAG_RESTORE);
            lep = findPreference(TAG_EXTRAPRAYERS);
            // Checkbox stored under arabicmode, the key that ActivitySettings.isArabicMode reads
            // back.
            lam = (CheckBoxPreference) this.getPreferenceManager()
                    .findPreference(TAG_ARABICMODE);


            // Returning true marks the click handled once the tone dialog is open.
            la.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                @Override
                public boolean onPreferenceClick(Preference preference) {
                    Azanalert();
                    return true;
                }
            });

            // Built once per fragment and handed to syncDB by the sync row.
            apiService = ApiClient.getClient().create(ApiInterface.class);

            lsync.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                @Override
                public boolean onPreferenceClick(Preference preference) {

                    // Syncing needs a stored user_id; without one the login prompt is shown
                    // instead.
                    if (!utils.loadString("user_id").equals("")) {
                        // With a user but no network, only a short toast appears and nothing is
                        // synced.
                        if (com.obritra.appsourcehub.utils.Utils.getInstance(MyApplication.getGlobalContext()).isNetworkAvailable()) {
                            com.obritra.appsourcehub.utils.Utils.getInstance(MyApplication.getGlobalContext()).syncDB(apiService, false, MyApplication.getGlobalContext());
                        } else
                            Toast.makeText(MyApplication.getGlobalContext(),
                                    getString(R.string.str_no_net),
                                    Toast.LENGTH_SHORT).show();

                    } else {
                        LoginAlert();
                    }
                    return false;
                }
            });
            // Backup and restore go through the permission-checking wrappers, never straight to
            // the copy methods.
            lbu.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                @Override
                public boolean onPreferenceClick(Preference preference) {
                    exportDB();
                    return false;
                }
            });
            lrs.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                @Override
                public boolean onPreferenceClick(Preference preference) {
                    importDB();
                    return false;
                }
            });


            // Cleans each of the six offsets: an empty or non-integer value is replaced with "0"
            // in the default preferences. Example: "15" and "-5" are kept, while "", "abc" and
            // "2.5" become "0", since parseInt rejects decimals. The same block runs again in
            // onSharedPreferenceChanged.
            if (sp.getString(TAG_IMSAK_DAYLIGHT, "0").equals("")) {
                save(TAG_IMSAK_DAYLIGHT);
            } else
                try {
                    Integer.parseInt(sp.getString(TAG_IMSAK_DAYLIGHT, "0"));
                } catch (NumberFormatException nfe) {
                    save(TAG_IMSAK_DAYLIGHT);
                }
            if (sp.getString(TAG_FAJAR_DAYLIGHT, "0").equals("")) {
                save(TAG_FAJAR_DAYLIGHT);
            } else
                try {
                    Integer.parseInt(sp.getString(TAG_FAJAR_DAYLIGHT, "0"));
                } catch (NumberFormatException nfe) {
                    save(TAG_FAJAR_DAYLIGHT);
                }
            if (sp.getString(TAG_DHUHR_DAYLIGHT, "0").equals("")) {
                save(TAG_DHUHR_DAYLIGHT);
            } else
                try {
                    Integer.parseInt(sp.getString(TAG_DHUHR_DAYLIGHT, "0"));
                } catch (NumberFormatException nfe) {
                    save(TAG_DHUHR_DAYLIGHT);
                }
            if (sp.getString(TAG_ASR_DAYLIGHT, "0").equals("")) {
                save(TAG_ASR_DAYLIGHT);
            } else
                try {
                    Integer.parseInt(sp.getString(TAG_ASR_DAYLIGHT, "0"));
                } catch (NumberFormatException nfe) {
                    save(TAG_ASR_DAYLIGHT);
                }
            if (sp.getString(TAG_MAGHRIB_DAYLIGHT, "0").equals("")) {
                save(TAG_MAGHRIB_DAYLIGHT);
            } else
                try {
                    Integer.parseInt(sp.getString(TAG_MAGHRIB_DAYLIGHT, "0"));
                } catch (NumberFormatException nfe) {
                    save(TAG_MAGHRIB_DAYLIGHT);
                }
            if (sp.getString(TAG_ISHA_DAYLIGHT, "0").equals("")) {
                save(TAG_ISHA_DAYLIGHT);
            } else
                try {
                    Integer.parseInt(sp.getString(TAG_ISHA_DAYLIGHT, "0"));
                } catch (NumberFormatException nfe) {
                    save(TAG_ISHA_DAYLIGHT);
                }

            // Every zone ID the runtime knows is both the label and the stored value, so a pick
            // stores an ID such as "Asia/Riyadh".
            String[] ids = TimeZone.getAvailableIDs();
            lpt.setEntries(ids);
            lpt.setEntryValues(ids);

            sp.getString(TAG_RINGTONE, "default ringtone");
            // The first run has no stored zone in the app's own preference file, so the device's
            // current default zone ID is stored and selected. The ListPreference persists to the
            // default preferences: onSharedPreferenceChanged carries a pick into the app's file,
            // and onResume shows the zone that file holds.
            if (loadString(TAG_TIMEZONE).equals("")) {
                Date now = new Date();
                Calendar calendar = Calendar.getInstance();
                calendar.setTime(now);
                String timeZone = calendar.getTimeZone().getID();
                saveString(TAG_TIMEZONE, timeZone);
                lpt.setValue(loadString(TAG_TIMEZONE));
                LogUtils.i("timeee" + timeZone);
            } else {
                // Re-applies the list's own persisted value unchanged.
                lpt.setValue(lpt.getValue());
            }

            LogUtils.i("time ee " + lpt.getValue());
            // The summary shows the selected zone ID, or nothing when the value is not one of the
            // listed IDs.
            lpt.setSummary(lpt.getEntry());
            // Tapping the row, before any zone is chosen, cancels the six scheduled alarm
            // broadcasts. Unlike the location rows, it leaves the stored alarm flags as they are.
            lpt.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                @Override
                public boolean onPreferenceClick(Preference preference) {

                    LogUtils.i("time ee " + lpt.getValue());
                    lpt.setValue(lpt.getValue());
                    lpt.setSummary(lpt.getEntry());

                    cancel_all_alarm(getActivity());
                    return true;
                }
            });


            city_manual = findPreference(TAG_CITY_MANUAL);
            // Picking a city by hand clears all six alarm flags and cancels their broadcasts
            // first, even when offline and ActivityManual is not opened. Request code 5 is shared
            // with ActivityLatLng; onActivityResult tells their results apart only by the drop
            // extra.
            city_manual.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                @Override
                public boolean onPreferenceClick(Preference preference) {
                    disableAllAlarm(getActivity());
                    cancel_all_alarm(getActivity());
                    if (isOnline())
                        startActivityForResult(new Intent(getActivity(), ActivityManual.class)
                                        .putExtra("request", "one").putExtra("hint", false)
                                , 5);
                    else
                        Toast.makeText(getActivity(), getString(R.string.lbl_no_connection),
                                Toast.LENGTH_SHORT).show();
                    return true;
                }
            });


            ltln = findPreference(TAG_LATLNG);
            // Entering coordinates follows the same order as the manual city row: clear and cancel
            // the alarms, then launch only when online.
            ltln.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                @Override
                public boolean onPreferenceClick(Preference preference) {
                    disableAllAlarm(getActivity());
                    cancel_all_alarm(getActivity());
                    if (isOnline())
                        startActivityForResult(new Intent(getActivity(), ActivityLatLng.class)
                                , 5);
                    else
                        Toast.makeText(getActivity(), getString(R.string.lbl_no_connection),
                                Toast.LENGTH_SHORT).show();

                    return true;
                }
            });


            city_automatic = findPreference(TAG_CITY_AUTO);
            // Unlike the other two location rows, alarms are cleared only when online, just before
            // the GPS lookup; offline, only the dialog is shown and nothing is changed.
            city_automatic.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                @Override
                public boolean onPreferenceClick(Preference preference) {
                    if (isOnline()) {

                        disableAllAlarm(getActivity());
                        cancel_all_alarm(getActivity());
                        getLocation();
                    } else {
                        // showalert builds a dialog on this screen; any failure to show it is
                        // caught here rather than crashing the click.
                        try {
                            showalert(getActivity());
                        } catch (Throwable throwable) {
                            throwable.printStackTrace();
                        }
                    }
                    return true;
                }
            });

            // The location summary joins city, state and country with single spaces; with nothing
            // stored it is just two spaces.
            String str_city = LoadPref("user_city");
            String str_state = LoadPref(USER_STATE);
            String str_country = LoadPref(USER_COUNTRY);
            city_automatic.setSummary(str_city + " " + str_state + " " + str_country);
            city_manual.setSummary(str_city + " " + str_state + " " + str_country);


            // Switches the language. A checked box ("true") picks Arabic and stores app_lang "1";
            // otherwise English and "0" go to the default preferences. The process default locale
            // and this activity's resource configuration are updated, then the screen relaunches
            // itself so every label reloads. The new ActivitySettings gets no extras, so its
            // menu_show is false.
            lam.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
                @Override
                public boolean onPreferenceChange(Preference preference, Object newValue) {
                    Log.d("MyApp", "Pref " + preference.getKey() +
                            " changed to " + newValue.toString());
                    String value = newValue.toString();
                    String res = "";
                    int intres = 0;
                    if (value.equals("true")) {
                        res = "ar";
                        intres = 1;
                    } else {
                        res = "en";
                        intres = 0;
                    }
                    SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(getActivity());
                    SharedPreferences.Editor editor = sp.edit();
                    editor.putString("app_lang", "" + intres);
                    editor.commit();

                    com.obritra.appsourcehub.utils.LogUtils.i("changeLang", intres + res);
                    Locale locale = new Locale(res);
                    Locale.setDefault(locale);
                    Configuration config = new Configuration();
                    config.locale = locale;
                    getActivity().getResources().updateConfiguration(config,
                            getActivity().getResources().getDisplayMetrics());

                    String str_city = LoadPref("user_city");
                    String str_state = LoadPref(USER_STATE);
                    String str_country = LoadPref(USER_COUNTRY);
                    city_automatic.setSummary(str_city + " " + str_state + " " + str_country);
                    city_manual.setSummary(str_city + " " + str_state + " " + str_country);

                    // The new instance starts before this one finishes, so a settings screen stays
                    // on the stack; overridePendingTransition(0, 0) turns off the switch
                    // animation.
                    getActivity().startActivity(new Intent(getActivity(),ActivitySettings.class));
                    getActivity().finish();
                    getActivity().overridePendingTransition(0,0);



                    return true;    // Put false if you don't want it to update
                    // after returning from here
                }
            });


        }


        /**
         * Reads a string from the app's own file through the application context, so it works
         * without an attached activity. A missing key gives "", the same result LoadPref returns.
         */
        public static String loadString(String key) {
            String val = "";
            SharedPreferences pref = MyApplication.getGlobalContext().getSharedPreferences(SharedPref_filename, MODE_PRIVATE);
            val = pref.getString(key, "");

            return val;
        }

        /**
         * commit writes synchronously, so a loadString right after sees the new value.
         */
        public static void saveString(String key, String value) {
            SharedPreferences pref = MyApplication.getGlobalContext().getSharedPreferences(SharedPref_filename, MODE_PRIVATE);
            SharedPreferences.Editor editor = pref.edit();

            editor.putString(key, value);
            editor.commit();

        }

        /**
         * Same file and synchronous commit as saveString, for boolean flags such as the six alarm
         * switches.
         */
        public static void saveBoolean(String key, boolean value) {
            SharedPreferences pref = MyApplication.getGlobalContext().getSharedPreferences(SharedPref_filename, MODE_PRIVATE);
            SharedPreferences.Editor editor = pref.edit();

            editor.putBoolean(key, value);
            editor.commit();
        }

        /**
         * Cancels the alarm broadcasts for request codes 0 through 5. A PendingIntent matches a
         * scheduled one only when the request code is the same and the intent is equal by action,
         * data, type, component and categories; extras are ignored. Alarms set under any other
         * code stay scheduled.
         */
        public static void cancel_all_alarm(Context context) {
            Intent intent = new Intent(context, AlarmReceiver.class);
            for (int i = 0; i <= 5; i++) {
                PendingIntent pendingIntent = PendingIntent.getBroadcast(context
                        , i, intent, 0);
                AlarmManager alarmManager = (AlarmManager) context.getSystemService(ALARM_SERVICE);
                alarmManager.cancel(pendingIntent);
            }
        }

        /**
         * Turns off the six per-prayer alarm flags in the app's own file. Scheduled broadcasts are
         * not touched, so every caller here pairs it with cancel_all_alarm.
         */
        public static void disableAllAlarm(Context context) {
            saveBoolean("alarm_fajar", false);
            saveBoolean("alarm_shorook", false);
            saveBoolean("alarm_zuheer", false);
            saveBoolean("alarm_asar", false);
            saveBoolean("alarm_maghrib", false);
            saveBoolean("alarm_isha", false);
        }

        /**
         * True only when there is an active network that reports itself both available and
         * connected; no active network gives false.
         */
        public static boolean isOnline() {

            ConnectivityManager cm = (ConnectivityManager) MyApplication.getGlobalContext().getSystemService(Context.CONNECTIVITY_SERVICE);
            return cm.getActiveNetworkInfo() != null && cm.getActiveNetworkInfo().isAvailable() && cm.getActiveNetworkInfo().isConnected();
        }

        /**
         * Shows a modal, non-cancelable notice with OK and Cancel. The positive callback only
         * calls the base handler, so neither button opens network settings.
         */
        public static void showalert(Context context) {
            new MaterialDialog.Builder(context)
                    .title("No Internet Connection")
                    .content("Enable your Network Connectivity")
                    .cancelable(false)
                    .positiveText("Ok")
                    .positiveColor(Color.parseColor("#379e24"))
                    .negativeText(android.R.string.cancel)
                    .negativeColor(Color.parseColor("#379e24"))
                    .callback(new MaterialDialog.ButtonCallback() {
                        @Override
                        public void onPositive(MaterialDialog dialog) {
                            super.onPositive(dialog);
                        }
                    })
                    .build()
                    .show();
        }


        /**
         * Same result as loadString, but it also rebinds the shared spref field.
         */
        public static String LoadPref(String key) {
            spref = MyApplication.getGlobalContext().getSharedPreferences(SharedPref_filename, MODE_PRIVATE);
            String val = spref.getString(key, "");
            return val;
        }

        /**
         * Instance method that rebinds both spref and the fragment's editor field before
         * committing the string to the app's own file.
         */
        public void SavePref(String key, String value) {
            spref = MyApplication.getGlobalContext().getSharedPreferences(SharedPref_filename, MODE_PRIVATE);
            editor = spref.edit();
            editor.putString(key, value);
            editor.commit();

        }

        /**
         * Stores an int in the app's own file; Azanalert keeps the saved spinner position here.
         */
        public static void savePreferences(String key, int value) {
            SharedPreferences pref = MyApplication.getGlobalContext().getSharedPreferences(SharedPref_filename, MODE_PRIVATE);
            SharedPreferences.Editor editor = pref.edit();

            editor.putInt(key, value);
            editor.commit();

        }


        /**
         * A missing key gives 0, which Azanalert treats as the spinner's no-tone position.
         */
        public static int loadPreferences(String key) {
            SharedPreferences pref = MyApplication.getGlobalContext().getSharedPreferences(SharedPref_filename, MODE_PRIVATE);
            return pref.getInt(key, 0);
        }

        /**
         * Reads one fix from GPSTracker; with no fix nothing is stored or shown. With a fix the
         * coordinates are saved as strings, the time zone lookup starts, and the geocoder resolves
         * at most one English address. Its city, state, country and sub-locality are saved and
         * shown. A geocoder IOException clears the four address keys but keeps the new
         * coordinates.
         */
        public void getLocation() {


            try {
                appLocationService = new GPSTracker(getActivity());
                Location location = appLocationService.getLocation();
                LogUtils.i("location " + location);
                if (location != null) {

                    double latitude = location.getLatitude();
                    double longitude = location.getLongitude();
                    saveString(USER_LAT, String.valueOf(latitude));
                    saveString(USER_LNG, String.valueOf(longitude));
                    ltln.setSummary(latitude + "," + longitude);
                    // Started before geocoding; its onPreExecute runs here on the calling thread
                    // and reads the coordinates saved just above.
                    new getTimeZone().execute();

                    Geocoder geocoder = new Geocoder(getActivity(),
                            Locale.ENGLISH);
                    // The coordinates are parsed back from the stored strings, so the lookup uses
                    // exactly the saved values; a limit of 1 makes the loop below run at most
                    // once.
                    List<Address> addresses = geocoder.getFromLocation(
                            Double.parseDouble(loadString(USER_LAT)),
                            Double.parseDouble(loadString(USER_LNG)), 1);

                    for (Address address : addresses) {
                        LogUtils.i(address.getLocality() + " city " + address.getAdminArea() + " state " + address.getCountryName());
                        if (address != null) {
                            String city = address.getLocality();
                            String country = address.getCountryName();
                            String state = address.getAdminArea();
                            String street = address.getSubLocality();
                            SavePref("user_city", city);
                            SavePref(USER_STATE, state);
                            SavePref(USER_COUNTRY, country);
                            SavePref(USER_STREET, street);
                            city_automatic.setSummary(city + " " + state + " " + country);
                            city_manual.setSummary(city + " " + state + " " + country);

                        }
                    }

                }

            } catch (IOException e) {
                e.printStackTrace();
                SavePref("user_city", "");
                SavePref(USER_STATE, "");
                SavePref(USER_STREET, "");
                SavePref(USER_COUNTRY, "");
            }
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                               int[] grantResults) {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            // Handing results to EasyPermissions is what lets it call onPermissionsGranted or
            // onPermissionsDenied and re-run the matching @AfterPermissionGranted method.
            EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);

        }

        @Override
        public void onPermissionsGranted(int requestCode, List<String> perms) {

        }

        /**
         * A denial ends the flow with no message.
         */
        @Override
        public void onPermissionsDenied(int requestCode, List<String> perms) {

        }

        /**
         * Backs up at once when the write permission is held. Otherwise it asks for it, and
         * EasyPermissions calls this method again after a grant under RC_WRITE_STORAGE_PERM.
         * "ramadan.db" serves as both the database name and the backup file name.
         */
        @AfterPermissionGranted(RC_WRITE_STORAGE_PERM)
        public void exportDB() {
            String perm = android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
            if (EasyPermissions.hasPermissions(getActivity(), perm)) {
                exportDatabase("ramadan.db");
            } else {
                // Ask for one permission
                EasyPermissions.requestPermissions(this, getString(R.string.requires_storage),
                        RC_WRITE_STORAGE_PERM, perm);
            }
        }

        /**
         * Restore counterpart of exportDB, gated on the read permission and re-run after a grant
         * under RC_READ_STORAGE_PERM.
         */
        @AfterPermissionGranted(RC_READ_STORAGE_PERM)
        public void importDB() {
            String perm = android.Manifest.permission.READ_EXTERNAL_STORAGE;
            if (EasyPermissions.hasPermissions(getActivity(), perm)) {
                importDatabase("ramadan.db");
            } else {
                // Ask for one permission
                EasyPermissions.requestPermissions(this, getString(R.string.requires_storage),
                        RC_READ_STORAGE_PERM, perm);
            }
        }

        /**
         * Copies the app's SQLite file (its database path) to "ramadan.db" at the root of external
         * storage, replacing any earlier backup. If storage is not writable,
         * nothing happens and no message is shown; a missing database shows the failure.
         */
        public void exportDatabase(String databaseName) {
            Log.i("backup db", "backup db");
            try {
                File sd = Environment.getExternalStorageDirectory();

                if (sd.canWrite()) {
                    String backupDBPath = "ramadan.db";
                    File currentDB = MyApplication.getGlobalContext().getDatabasePath(databaseName);
                    File backupDB = new File(sd, backupDBPath);
                    com.obritra.appsourcehub.utils.LogUtils.i("backupDB" + currentDB);
                    if (currentDB.exists()) {
                        // transferFrom copies src.size() bytes from position 0. try-with-resources
                        // closes both channels even when the copy throws, and any exception ends
                        // in the failure toast below.
                        try (FileChannel src = new FileInputStream(currentDB).getChannel();
                             FileChannel dst = new FileOutputStream(backupDB).getChannel()) {
                            dst.transferFrom(src, 0, src.size());
                        }
                    } else {
                        throw new FileNotFoundException(currentDB.getPath());
                    }

                    Toast.makeText(MyApplication.getGlobalContext(), getActivity().getString(R.string.lbl_bckup_succs), Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                Toast.makeText(MyApplication.getGlobalContext(), getActivity().getString(R.string.lbl_bckup_fail), Toast.LENGTH_SHORT).show();
            }
        }

        /**
         * Overwrites the app's live database file with ramadan.db from the root of external
         * storage. A missing backup throws FileNotFoundException and ends in the restore failure
         * toast. Resources open in order, so the live file is opened for writing, which empties
         * it, only after the backup has opened.
         */
        private void importDatabase(String databaseName) {
            try {
                File databaseDirectory = Environment.getExternalStorageDirectory();

                if (databaseDirectory.canWrite()) {
                    String backupDBPath = "ramadan.db";
                    File currentDB = MyApplication.getGlobalContext().getDatabasePath(databaseName);
                    File backupDB = new File(databaseDirectory, backupDBPath);
                    try (FileChannel src = new FileInputStream(backupDB).getChannel();
                         FileChannel dst = new FileOutputStream(currentDB).getChannel()) {
                        com.obritra.appsourcehub.utils.LogUtils.i("path" + backupDB);
                        dst.transferFrom(src, 0, src.size());
                    }
                    Toast.makeText(MyApplication.getGlobalContext(), getActivity().getString(R.string.lbl_rstore_succs), Toast.LENGTH_SHORT).show();
                    SugarRecord.listAll(rc_prayers.class);

                }
            } catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(MyApplication.getGlobalContext(), getActivity().getString(R.string.lbl_rstore_fail), Toast.LENGTH_SHORT).show();

            }
        }


        /**
         * Refreshes the location summaries and the time zone row, which ActivityManual or
         * ActivityLatLng may have changed, and registers for preference changes. This
         * registration must stay paired with the unregister in onPause.
         */
        @Override
        public void onResume() {
            super.onResume();
            LogUtils.i("resume");
            String str_city = LoadPref("user_city");
            String str_state = LoadPref(USER_STATE);
            String str_country = LoadPref(USER_COUNTRY);
            city_automatic.setSummary(str_city + " " + str_state + " " + str_country);
            city_manual.setSummary(str_city + " " + str_state + " " + str_country);
            // Example: lat "10.5" and lng "20.25" show as "10.5,20.25"; with nothing stored the
            // row shows only ",".
            ltln.setSummary(loadString(USER_LAT) + "," + loadString(USER_LNG));
            // The app's file holds the current zone, so a zone fetched while this screen was away
            // replaces the list's value. This runs before the listener is registered below, so the
            // write does not reach onSharedPreferenceChanged and its alarm cancelling.
            lpt.setValue(loadString(TAG_TIMEZONE));
            lpt.setSummary(lpt.getEntry());

            getPreferenceScreen().getSharedPreferences()
                    .registerOnSharedPreferenceChangeListener(this);

            LogUtils.i(loadString(TAG_AZAN_POS) + " resume " + str_city + " timezone " + loadString(TAG_TIMEZONE));


        }

        @Override
        public void onPause() {
            super.onPause();
            // Unregistering first means the summary refreshes below, and any changes while paused,
            // do not reach onSharedPreferenceChanged.
            getPreferenceScreen().getSharedPreferences()
                    .unregisterOnSharedPreferenceChangeListener(this);
            String str_city = LoadPref("user_city");
            String str_state = LoadPref(USER_STATE);
            String str_country = LoadPref(USER_COUNTRY);
            city_automatic.setSummary(str_city + " " + str_state + " " + str_country);
            city_manual.setSummary(str_city + " " + str_state + " " + str_country);
            LogUtils.i("pause " + str_city);

        }

        @Override
        public void onDestroy() {
            LogUtils.i("","destroy fragment settings");
            // A tracker exists only if getLocation ran, so GPS updates and the GPSTracker service
            // are stopped only then.
            if (appLocationService!=null){
                appLocationService.stopUsingGPS();
                getActivity().stopService(new Intent(getActivity(), GPSTracker.class));
            }
            super.onDestroy();
        }

        /**
         * Non-cancelable prompt: Login opens LoginActivity and Cancel only dismisses.
         */
        public void LoginAlert() {
            new AlertDialog.Builder(getActivity())
                    .setTitle(getActivity().getString(R.string.app_name))
                    .setMessage(getActivity().getString(R.string.lbl_loagin_alert))
                    .setCancelable(false)
                    .setPositiveButton(getActivity().getString(R.string.lbl_login), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {

                            Intent intnt = new Intent(getActivity(), LoginActivity.class);
                            getActivity().startActivity(intnt);
                            dialog.dismiss();
                        }
                    })
                    .setNeutralButton(getActivity().getString(R.string.lbl_cancel), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                            dialog.dismiss();
                        }
                    })
                    .show();
        }


        /**
         * Opens the azan tone picker from R.layout.prayer_alarm: a spinner whose position 0 is the
         * no-tone entry, play and pause buttons that preview through the shared mp, and save,
         * reset and cancel buttons. Saving a non-zero position stores it three ways: the int
         * position used to restore the spinner, the position as a string under azan, and the
         * item's trimmed text used as the row summary.
         */
        public void Azanalert() {
            android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(getActivity());
            LayoutInflater inflater = getActivity().getLayoutInflater();
            View dialogView = inflater.inflate(R.layout.prayer_alarm, null);
            builder.setView(dialogView);
            final android.app.AlertDialog alertDialog = builder.create();
            builder.setPositiveButton(getString(R.string.lbl_ok), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            }).setNegativeButton(getString(R.string.lbl_cancel), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });

            btn_save = (Button) dialogView.findViewById(R.id.btn_save);
            btn_reset = (Button) dialogView.findViewById(R.id.btn_reset);
            btn_play = (ImageView) dialogView.findViewById(R.id.btn_play);
            btn_pause = (ImageView) dialogView.findViewById(R.id.btn_pause);
            spin_alarm = (Spinner) dialogView.findViewById(R.id.spin_alarm);
            btn_cancel = (Button) dialogView.findViewById(R.id.btn_cancel);
            btn_cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Stops the preview before closing so no tone keeps playing after the dialog
                    // is gone.
                    stop_azan();
                    alertDialog.dismiss();
                }
            });

            btn_save.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // Position 0 is refused with a toast, and the dialog stays open.
                    if (spin_alarm.getSelectedItemPosition() != 0) {
                        stop_azan();
                        savePreferences(TAG_AZAN_POS_SPIN, spin_alarm.getSelectedItemPosition());
                        saveString(TAG_AZAN, String.valueOf(spin_alarm.getSelectedItemPosition()));
                        // The trimmed item text becomes the row summary, set just below and again
                        // on every later refresh.
                        saveString(TAG_AZAN_POS, spin_alarm.getSelectedItem().toString().trim());
                        LogUtils.i(loadString(TAG_AZAN) + " btn_save " + loadString(TAG_AZAN_POS) + " value " + String.valueOf(spin_alarm.getSelectedItemPosition()));
                        la.setSummary("" + loadString(TAG_AZAN_POS));
                        alertDialog.dismiss();
                    } else {
                        Toast.makeText(MyApplication.getGlobalContext(), getActivity().getString(R.string.select_audio), Toast.LENGTH_SHORT).show();
                    }
                }
            });

            // Restores the last saved position, or 0 when none was saved, before the selection
            // listener is attached.
            spin_alarm.setSelection(loadPreferences(TAG_AZAN_POS_SPIN));
            spin_alarm.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                    // Any new pick stops a running preview and shows play again, so a preview
                    // always belongs to the current selection.
                    btn_pause.setVisibility(View.GONE);
                    btn_play.setVisibility(View.VISIBLE);
                    stop_azan();
                }

                @Override
                public void onNothingSelected(AdapterView<?> adapterView) {

                }
            });
            btn_reset.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Reset writes "0" under azan and moves the spinner to the no-tone entry, but
                    // leaves the saved spinner position and the summary text unchanged.
                    stop_azan();
                    LogUtils.i(" btn_reset");
                    saveString(TAG_AZAN, "0");
                    spin_alarm.setSelection(0);
                }
            });

            btn_play.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        if (spin_alarm.getSelectedItemPosition() != 0) {
                            btn_play.setVisibility(View.GONE);
                            btn_pause.setVisibility(View.VISIBLE);
                            // Example: spinner position 3 plays tones_array[2], which is
                            // R.raw.azan2. A new MediaPlayer is created on every play, after the
                            // last one is released.
                            stop_azan();
                            mp = MediaPlayer.create(getActivity(), tones_array[spin_alarm.getSelectedItemPosition() - 1]);
                            AudioManager am = (AudioManager) getActivity().getSystemService(Context.AUDIO_SERVICE);
                            // With the music volume at 0, the player is created but not started,
                            // so nothing plays.
                            if (am.getStreamVolume(AudioManager.STREAM_MUSIC) != 0) {
                                mp.setAudioStreamType(AudioManager.STREAM_MUSIC);
                                mp.start();
                            }

                        } else {
                            Toast.makeText(MyApplication.getGlobalContext(), getString(R.string.select_audio), Toast.LENGTH_SHORT).show();
                        }

                    } catch (Exception e) {
                        // Any exception while creating or starting the player is printed, and the
                        // click ends there.
                        e.printStackTrace();
                    }
                }
            });
            btn_pause.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Pause stops the preview entirely; the next play starts the tone from the
                    // beginning with a new player.
                    btn_pause.setVisibility(View.GONE);
                    btn_play.setVisibility(View.VISIBLE);
                    stop_azan();
                }
            });

            alertDialog.show();
        }

        /**
         * Does nothing when mp is null, so every button can call it without checking first.
         */
        public void stop_azan() {
            if (mp != null) {
                // our media player is not null: we stop it if it is playing our sound, release it
                // and set the mediaplayer to null
                if (mp.isPlaying())
                    mp.stop();
                mp.release();
                // Setting mp to null after releasing means the next play always creates a fresh
                // player.
                mp = null;
            }

        }

        /**
         * Does nothing when no dialog was ever created; getTimeZone calls it at the end of every
         * run, whether or not showProgress ran.
         */
        public void dismissProgress() {

            LogUtils.i(" on log", "  dismiss");
            if (showProgressDialog != null)
                showProgressDialog.dismiss();
        }


        /**
         * Replaces the static dialog with a new one each time; only the latest one can be closed
         * by dismissProgress.
         */
        public void showProgress() {

            showProgressDialog = new ProgressDialog(getActivity());
            showProgressDialog.setTitle(R.string.progress_dialog);
            showProgressDialog.setMessage(getString(R.string.please_wait));
            showProgressDialog.show();
        }

        /**
         * Runs for any key of the default preferences while the fragment is resumed. Whatever
         * changed, all six alarm flags are cleared and their broadcasts cancelled, every summary
         * is rebuilt, and a time zone pick is copied into the app's own file. The six offsets are
         * then cleaned as in onCreate. A rewrite to "0" may call this again, and that round finds
         * a valid value and writes nothing.
         */
        @Override
        public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
            disableAllAlarm(getActivity());
            cancel_all_alarm(getActivity());
            lpm.setSummary(lpm.getEntry());
            lpj.setSummary(lpj.getEntry());
            lpl.setSummary(lpl.getEntry());
            lpt.setSummary(lpt.getEntry());
            lph.setSummary(lph.getEntry());
            lar.setSummary(lar.getEntry());
            len.setSummary(len.getEntry());
            lt.setSummary(lt.getEntry());
            ln.setSummary(ln.getEntry());
            // Only the time zone key is copied into the app's file, where onResume and getTimeZone
            // read the current zone; other values stay in the default preferences only.
            if (TAG_TIMEZONE.equals(key)) saveString(TAG_TIMEZONE, lpt.getValue());

            la.setSummary("" + loadString(TAG_AZAN_POS));

            String str_city = LoadPref("user_city");
            String str_state = LoadPref(USER_STATE);
            String str_country = LoadPref(USER_COUNTRY);
            city_automatic.setSummary(str_city + " " + str_state + " " + str_country);
            city_manual.setSummary(str_city + " " + str_state + " " + str_country);
            imd.setSummary(sp.getString(TAG_IMSAK_DAYLIGHT, "0") + " Minutes");
            fjd.setSummary(sp.getString(TAG_FAJAR_DAYLIGHT, "0") + " Minutes");
            dhd.setSummary(sp.getString(TAG_DHUHR_DAYLIGHT, "0") + " Minutes");
            asd.setSummary(sp.getString(TAG_ASR_DAYLIGHT, "0") + " Minutes");
            mhd.setSummary(sp.getString(TAG_MAGHRIB_DAYLIGHT, "0") + " Minutes");
            isd.setSummary(sp.getString(TAG_ISHA_DAYLIGHT, "0") + " Minutes");

            if (sp.getString(TAG_IMSAK_DAYLIGHT, "0").equals("")) {
                save(TAG_IMSAK_DAYLIGHT);
            } else
                try {
                    Integer.parseInt(sp.getString(TAG_IMSAK_DAYLIGHT, "0"));
                } catch (NumberFormatException nfe) {
                    save(TAG_IMSAK_DAYLIGHT);
                }
            if (sp.getString(TAG_FAJAR_DAYLIGHT, "0").equals("")) {
                save(TAG_FAJAR_DAYLIGHT);
            } else
                try {
                    Integer.parseInt(sp.getString(TAG_FAJAR_DAYLIGHT, "0"));
                } catch (NumberFormatException nfe) {
                    save(TAG_FAJAR_DAYLIGHT);
                }
            if (sp.getString(TAG_DHUHR_DAYLIGHT, "0").equals("")) {
                save(TAG_DHUHR_DAYLIGHT);
            } else
                try {
                    Integer.parseInt(sp.getString(TAG_DHUHR_DAYLIGHT, "0"));
                } catch (NumberFormatException nfe) {
                    save(TAG_DHUHR_DAYLIGHT);
                }
            if (sp.getString(TAG_ASR_DAYLIGHT, "0").equals("")) {
                save(TAG_ASR_DAYLIGHT);
            } else
                try {
                    Integer.parseInt(sp.getString(TAG_ASR_DAYLIGHT, "0"));
                } catch (NumberFormatException nfe) {
                    save(TAG_ASR_DAYLIGHT);
                }
            if (sp.getString(TAG_MAGHRIB_DAYLIGHT, "0").equals("")) {
                save(TAG_MAGHRIB_DAYLIGHT);
            } else
                try {
                    Integer.parseInt(sp.getString(TAG_MAGHRIB_DAYLIGHT, "0"));
                } catch (NumberFormatException nfe) {
                    save(TAG_MAGHRIB_DAYLIGHT);
                }
            if (sp.getString(TAG_ISHA_DAYLIGHT, "0").equals("")) {
                save(TAG_ISHA_DAYLIGHT);
            } else
                try {
                    Integer.parseInt(sp.getString(TAG_ISHA_DAYLIGHT, "0"));
                } catch (NumberFormatException nfe) {
                    save(TAG_ISHA_DAYLIGHT);
                }
            sp.getString(TAG_RINGTONE, "default ringtone");

        }

        /**
         * Writes "0" for the key into the default preferences and commits at once; it is called
         * only for the six offset keys.
         */
        public void save(String key) {
            editor = sp.edit();
            editor.putString(key, "0");
            editor.commit();
        }

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            LogUtils.i(" on activity result" + resultCode + " " + data);
            // RESULT_OK with a picked URI is a ringtone picker result: the URI and its title are
            // stored in the default preferences. ActivityLatLng's (request 5, no "drop") saved
            // coordinates but no zone, so the zone is asked for them.
            if (resultCode == RESULT_OK) {
                if (requestCode == 5 && !data.hasExtra("drop")) new getTimeZone().execute();
                Uri uri = data.getParcelableExtra(RingtoneManager.EXTRA_RINGTONE_PICKED_URI);

                if (uri != null) {
                    Ringtone ringtone = RingtoneManager.getRingtone(
                            getActivity(), uri);
                    editor = sp.edit();
                    editor.putString(TAG_RINGTONE, uri.toString()); // add this Uri as a default ringtone.

                    editor.putString(TAG_RINGTONE_TITLE, ringtone.getTitle(getActivity()));
                    editor.commit();
                }
            } else {
                try {

                    // Result code 1 (LOCATION_INTENT_CALLED) runs a GPS lookup and stops here; any
                    // exception from it is swallowed.
                    if (resultCode == LOCATION_INTENT_CALLED) {
                        getLocation();
                        return;
                    }
                } catch (Exception e) {
                    return;
                }

                // Codes 2 and 3, or any other non-OK result for request 5 such as RESULT_CANCELED
                // (0), only refresh the location summaries from the app's file.
                if (resultCode == 2 || resultCode == 3) {
                    set_data();
                }else if (requestCode == 5){
                    set_data();
                }
            }
        }
        /**
         * Rebuilds the three location summaries from the app's file; loadString reads the same
         * file as LoadPref.
         */
        public void set_data(){
            String str_city = loadString("user_city");
            String str_state = loadString(USER_STATE);
            String str_country = loadString(USER_COUNTRY);
            city_automatic.setSummary(str_city + " " + str_state + " " + str_country);
            city_manual.setSummary(str_city + " " + str_state + " " + str_country);
            ltln.setSummary(loadString(USER_LAT)+","+loadString(USER_LNG));
        }


        //Asynctask for get timezone
        public class getTimeZone extends AsyncTask<String, Void, String> {
            /**
             * Fetches the zone for the stored coordinates from the time zone web service and saves
             * the returned timeZoneId as the current zone. result collects the response body, and
             * lat and lng hold the coordinates read at start. getLocation starts it, and so does a
             * request-5 result without the drop extra.
             */
            StringBuilder result = new StringBuilder();
            double lat =0.0, lng=0.0;
            @Override
            protected void onPreExecute() {
                // Runs on the thread that called execute, so it reads the coordinates exactly as
                // they were saved before the task started.
                lat = Double.parseDouble(loadString(USER_LAT));
                lng = Double.parseDouble(loadString(USER_LNG));
                super.onPreExecute();
            }

            @Override
            protected String doInBackground(String... strings) {

                HttpURLConnection urlConnection = null;
                try {
                    // The service takes Unix time in seconds; for example 12,345 ms becomes 12
                    // after integer division.
                    long timestamp = System.currentTimeMillis() / 1000;
                    // The URL comes from the timezone_url format resource, filled in order with
                    // lat, lng, the timestamp and TIMEZONE_URL.
                    URL url = new URL(getString(R.string.timezone_url, lat,lng,timestamp,TIMEZONE_URL));
                    LogUtils.i("url " + url);
                    urlConnection = (HttpURLConnection) url.openConnection();
                    BufferedInputStream in = new BufferedInputStream(urlConnection.getInputStream());
                    BufferedReader reader = new BufferedReader(new InputStreamReader(in));
                    String line;
                    // Line breaks are dropped while joining; JSON treats them as whitespace, so
                    // parsing is unaffected.
                    while ((line = reader.readLine()) != null) {
                        result.append(line);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    urlConnection.disconnect();
                }
                // After a failed request this returns whatever was read before the failure,
                // possibly an empty string.
                return result.toString();


            }

            @Override
            protected void onPostExecute(String s) {
                // optString gives "" when timeZoneId is absent, and that value is saved as the
                // zone. A body that is not JSON throws, is printed, and leaves the stored zone
                // unchanged.
                if (s != null) {
                    try {
                        JSONObject jsonObj = new JSONObject(s);
                        String timeZone = jsonObj.optString("timeZoneId");
                        saveString(TAG_TIMEZONE, timeZone);
                        // Copies the new zone into the list so its summary shows it at once.
                        lpt.setValue(loadString(TAG_TIMEZONE));
                        lpt.setSummary(lpt.getEntry());
                        LogUtils.i(loadString(TAG_TIMEZONE) + " timeZoneId " + timeZone);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    super.onPostExecute(s);
                }
                // Runs even when s was null or parsing failed, so a progress dialog never outlives
                // the task.
                dismissProgress();
            }
        }
     // End Asynctask for get timezone
    }



}
