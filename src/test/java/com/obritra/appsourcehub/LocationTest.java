/*
 * Drives the location screens and the prayer alarm under Robolectric, with DeviceGeocoder
 * installed as a shadow so that each test decides what the geocoder answers. Each test primes the
 * geocoder first and then acts as a user would. It then checks what ends up in the Utils
 * preferences (user_lat, user_city, user_country, timezone) and in the activity's result intent.
 * The search test also needs server() and a network that is offline at start and back online
 * before typing; the alarm test reads the posted notification and its channel's sound.
 */
package com.obritra.appsourcehub;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.widget.EditText;
import android.widget.ListView;

import com.dradaro.qibla.appsourcehub.activity.ActivityLatLng;
import com.dradaro.qibla.appsourcehub.activity.ActivityManual;
import com.dradaro.qibla.appsourcehub.receiver.AlarmReceiver;
import com.dradaro.qibla.appsourcehub.utils.GPSTracker;
import com.obritra.appsourcehub.utils.Utils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@Config(shadows = DeviceGeocoder.class)
public class LocationTest extends AppTest {

    Context app = RuntimeEnvironment.getApplication();

    @Test
    public void aSearchedPlaceIsSavedWithItsCityAndTimeZone() throws Exception {
        server();
        // The list entry asserted below, "Paris, France", joins this answer's city and country;
        // the region is not part of it.
        DeviceGeocoder.answer("Paris", "Ile-de-France", "France");
        // opened offline, searched once the connection is back
        ConnectivityManager network = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Kept so that the same NetworkInfo can be put back once the screen exists; setting null
        // makes ActivityManual start with no active network.
        NetworkInfo online = network.getActiveNetworkInfo();
        shadowOf(network).setActiveNetworkInfo(null);
        ActivityManual manual = Robolectric.buildActivity(ActivityManual.class,
                new Intent().putExtra("request", "one").putExtra("hint", false)).setup().get();
        // Restored before typing, so the search that the text triggers runs with a connection.
        shadowOf(network).setActiveNetworkInfo(online);
        ((EditText) manual.findViewById(R.id.pl_address)).setText("Par");
        ListView places = manual.findViewById(R.id.pl_searchlist);
        // Search results arrive asynchronously; waitFor runs the main looper for up to 15 s until
        // the adapter holds at least one row.
        Screens.waitFor(() -> places.getAdapter() != null && places.getAdapter().getCount() > 0);
        assertEquals("Paris, France", places.getAdapter().getItem(0));

        // Picking the row makes ActivityManual finish, and the preferences and result are read
        // only once it is finishing.
        places.performItemClick(null, 0, 0);
        Screens.waitFor(manual::isFinishing);
        Utils saved = new Utils(app);
        // Values are compared as the strings Utils stores, so any change in number formatting,
        // such as 48.85660, fails these checks.
        assertEquals("48.8566", saved.loadString("user_lat"));
        assertEquals("Paris", saved.loadString("user_city"));
        assertEquals("France", saved.loadString("user_country"));
        assertEquals("Europe/Paris", saved.loadString("timezone"));
        // The caller gets RESULT_OK with lng and drop extras, alongside the saved preferences.
        Intent back = shadowOf(manual).getResultIntent();
        assertEquals(Activity.RESULT_OK, shadowOf(manual).getResultCode());
        assertEquals("2.3522", back.getStringExtra("lng"));
        assertEquals("Paris", back.getStringExtra("drop"));
    }

    @Test
    public void theTrackerNamesItsPlaceByTheGeocodersOneLineAddress() {
        DeviceGeocoder.answer("Cairo", "Cairo Governorate", "Egypt");
        // The result of getAddress is read from the static GPSTracker.title, which is expected to
        // join the geocoder's city and country with ", ".
        new GPSTracker(app).getAddress();
        assertEquals("Cairo, Egypt", GPSTracker.title);
    }

    @Test
    public void typedCoordinatesAreSavedWithTheirCity() {
        DeviceGeocoder.answer("Mecca", "Makkah Province", "Saudi Arabia");
        // Built with no intent extras; the form is filled and saved twice, first with valid
        // numbers, then with a latitude that is not a number.
        ActivityLatLng latLng = Robolectric.buildActivity(ActivityLatLng.class).setup().get();
        ((EditText) latLng.findViewById(R.id.et_lat)).setText("21.4225");
        ((EditText) latLng.findViewById(R.id.et_lng)).setText("39.8262");
        latLng.findViewById(R.id.btn_save).performClick();

        Utils saved = new Utils(app);
        assertEquals("21.4225", saved.loadString("user_lat"));
        assertEquals("Mecca", saved.loadString("user_city"));
        assertEquals(Activity.RESULT_OK, shadowOf(latLng).getResultCode());
        assertEquals("39.8262", shadowOf(latLng).getResultIntent().getStringExtra("lng"));

        ((EditText) latLng.findViewById(R.id.et_lat)).setText("north");
        // The invalid latitude must leave the earlier save untouched, so user_lat still reads
        // 21.4225.
        latLng.findViewById(R.id.btn_save).performClick();
        assertEquals("21.4225", saved.loadString("user_lat"));
    }

    @Test
    public void aPrayerAlarmNotifiesWithTheChosenAzan() {
        // Azan choice "3" is expected to select R.raw.azan2, the sound checked below.
        new Utils(app).saveString("azan", "3");
        app.sendBroadcast(new Intent(app, AlarmReceiver.class).putExtra("prayer", "Fajr"));
        // Runs the broadcast queued on the main looper, so the receiver has posted its
        // notification before it is read.
        Screens.idle(0);
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification posted = shadowOf(notifications).getAllNotifications().get(0);
        assertEquals("It is time for Fajr", shadowOf(posted).getContentText().toString());
        // On channels (Android 8 and later) the sound belongs to the channel, so it is read from
        // the channel named by the notification.
        assertEquals(Uri.parse("android.resource://" + app.getPackageName() + "/" + R.raw.azan2),
                notifications.getNotificationChannel(posted.getChannelId()).getSound());
    }
}
