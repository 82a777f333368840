package com.dradaro.qibla.appsourcehub.utils;

import android.content.Context;
import android.graphics.Typeface;
import android.location.LocationManager;
import android.net.Uri;
import android.text.Html;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.dradaro.qibla.appsourcehub.R;
import com.dradaro.qibla.appsourcehub.activity.MyApplication;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * The app's screen with its toolbar: a white title and a back arrow that acts as the back button.
 * It keeps the location settings in the app's preference file, SharedPref_filename.
 */
public class Utils extends AppCompatActivity {

    /**
     * Preference file shared with AlarmReceiver and PrayerTimes.
     */
    public static final String SharedPref_filename = "ramadan_companion";
    /** Keys of the place search and of the time zone web service. */
    public static final String SERVER_KEY = "YOUR_PLACES_API_KEY";
    public static final String TIMEZONE_URL = "YOUR_TIMEZONE_API_KEY";
    /**
     * USER_COUNTRY uses the other Utils' key, so both classes read one value.
     */
    public static final String USER_LAT = "user_lat", USER_LNG = "user_lng", USER_STATE = "user_state",
            USER_COUNTRY = com.obritra.appsourcehub.utils.Utils.USER_COUNTRY, USER_STREET = "user_street";

    /**
     * Comes from the application context, so the cache holds no screen.
     */
    private static LocationManager locationManager;

    /**
     * Needs R.id.toolbar in the content view, so call it after setContentView. The title is read
     * as HTML.
     */
    public void Actionbar(String title) {
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(Html.fromHtml("<font color=\"#ffffff\">" + title + "</font>"));
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_back);
    }

    /** Writes the toolbar's title in the app's text font. */
    public void typeface() {
        // Only TextViews already in the toolbar change, so call this after the title is set.
        Typeface font = Typeface.createFromAsset(getAssets(), com.obritra.appsourcehub.utils.Utils.Txtfont);
        Toolbar toolbar = findViewById(R.id.toolbar);
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            View child = toolbar.getChildAt(i);
            if (child instanceof TextView) {
                ((TextView) child).setTypeface(font);
            }
        }
    }

    /** Counts a visit of this screen under name. */
    public void Analytics(String name) {
        // A new tracker is made on every call.
        Tracker tracker = com.obritra.appsourcehub.utils.Utils.getInstance(this).getAnalytics().newTracker(R.xml.global_tracker);
        tracker.setScreenName(name);
        tracker.send(new HitBuilders.ScreenViewBuilder().build());
    }

    public boolean isOnline() {
        return new com.obritra.appsourcehub.utils.Utils(this).isOnline();
    }

    public void saveString(String key, String value) {
        new com.obritra.appsourcehub.utils.Utils(this).saveString(key, value);
    }

    /**
     * Same as saveString.
     */
    public void SavePref(String key, String value) {
        saveString(key, value);
    }

    public String LoadPref(String key) {
        return new com.obritra.appsourcehub.utils.Utils(this).loadString(key);
    }

    /** The device's location service, kept until clearGPSInstance. */
    public static LocationManager getLocationManagerInstance() {
        if (locationManager == null) {
            locationManager = (LocationManager) MyApplication.getGlobalContext().getSystemService(Context.LOCATION_SERVICE);
        }
        return locationManager;
    }

    public static void clearGPSInstance() {
        // The next getLocationManagerInstance fetches the service again.
        locationManager = null;
    }

    /**
     * Copies a picture the user picked (a content or file Uri) into the app's files and returns
     * the copy's path, or null when it cannot be read.
     */
    public String savePicture(Uri picked) {
        // The time in milliseconds names the copy. Each pick makes a new file, and earlier copies
        // stay.
        File copy = new File(getFilesDir(), "picture_" + System.currentTimeMillis() + ".jpg");
        // try-with-resources closes both streams, also on failure.
        try (InputStream in = getContentResolver().openInputStream(picked);
             FileOutputStream out = new FileOutputStream(copy)) {
            byte[] buffer = new byte[8192];
            // read returns -1 at the end. The loop also stops on a 0 read.
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            return copy.getAbsolutePath();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's back arrow acts as the back button.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
