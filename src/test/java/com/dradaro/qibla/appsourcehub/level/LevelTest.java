/*
 * Robolectric tests of the qibla map screen Level, with DeviceGeocoder as a shadow for place
 * names. @Before grants both location permissions and registers an accelerometer and a
 * magnetometer. open() builds the screen and takes it past the Play services dialog; fix() feeds a
 * GPS location through the LocationManager shadow; sense() sends one sensor reading; map() fetches
 * the GoogleMap from its fragment. The tests then check texts, the camera and private fields.
 */
package com.dradaro.qibla.appsourcehub.level;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.widget.TextView;

import com.dradaro.qibla.appsourcehub.R;
import com.obritra.appsourcehub.AppTest;
import com.obritra.appsourcehub.DeviceGeocoder;
import com.obritra.appsourcehub.Screens;
import com.yayandroid.locationmanager.constants.RequestCode;

import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.media.SoundPool;
import android.preference.CheckBoxPreference;
import android.preference.PreferenceManager;
import android.view.View;

import com.dradaro.qibla.appsourcehub.level.painter.LevelPainter;
import com.dradaro.qibla.appsourcehub.level.view.LevelView;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;

import java.lang.reflect.Field;
import java.util.Locale;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSensor;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@Config(shadows = DeviceGeocoder.class)
public class LevelTest extends AppTest {

    Context app;
    Level level;

    Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
    Sensor magnetometer = ShadowSensor.newInstance(Sensor.TYPE_MAGNETIC_FIELD);

    @Before
    public void allowLocationAndSensors() {
        app = RuntimeEnvironment.getApplication();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        SensorManager sensors = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
        shadowOf(sensors).addSensor(accelerometer);
        shadowOf(sensors).addSensor(magnetometer);
    }

    void sense(Sensor sensor, float x, float y, float z) {
        SensorManager sensors = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                .setSensor(sensor).setValues(new float[]{x, y, z}).setTimestamp(System.nanoTime()).build(), sensor);
        Screens.idle(10);
    }

    GoogleMap map() {
        // A one-element array lets the lambda store the map. It stays null if the callback has not
        // run by the time of the return.
        GoogleMap[] map = new GoogleMap[1];
        ((SupportMapFragment) level.getSupportFragmentManager().findFragmentById(R.id.map)).getMapAsync(m -> map[0] = m);
        Screens.idle(0);
        return map[0];
    }

    /**
     * Opens the screen. Play services are missing here: the user leaves their dialog and comes
     * back without them, so the device's own location providers are used.
     */
    void open() {
        level = Robolectric.buildActivity(Level.class).setup().get();
        Screens.idle(100);
        // dismiss closes the dialog without cancelling it; the refusal test uses cancel instead
        // and gets the failure text.
        ShadowDialog.getLatestDialog().dismiss();
        shadowOf(level).callOnActivityResult(RequestCode.GOOGLE_PLAY_SERVICES, Activity.RESULT_CANCELED, null);
        Screens.idle(100);
    }

    void fix(double latitude, double longitude) {
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(latitude);
        here.setLongitude(longitude);
        here.setAccuracy(5);
        here.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(here);
        Screens.idle(100);
    }

    String text(int id) {
        return ((TextView) level.findViewById(id)).getText().toString();
    }

    @Test
    public void aFixGivesTheQiblaBearingTheDistanceAndTheLineToTheKaaba() {
        // Set before open(), so the lookup after the fix gets city, region and country; the text
        // then shows city and country.
        DeviceGeocoder.answer("Paris", "Ile-de-France", "France");
        open();
        fix(48.8566, 2.3522);
        assertEquals("Qibla: 119.16°", text(R.id.tv_qibla_degree));
        assertEquals("Paris, France", text(R.id.tv_latlng_location).trim());
        assertEquals("Kaaba: 4496.17 km", text(R.id.tv_kabah_distance));
        // The line to the Kaaba starts at the fix and ends at latitude 21.42251.
        assertEquals(48.8566, level.polyline.getPoints().get(0).latitude, 1e-9);
        assertEquals(21.42251, level.polyline.getPoints().get(1).latitude, 1e-9);

        // Moving only the camera changes the bearing, so the shown qibla follows the camera target
        // and not just the GPS fix.
        map().moveCamera(CameraUpdateFactory.newLatLng(new LatLng(30.0444, 31.2357)));
        assertEquals("Qibla: 136.14°", text(R.id.tv_qibla_degree));
    }

    @Test
    public void inArabicTheMeccaMarkerStillLiesAlongTheQibla() {
        // The Arabic default locale is set before the screen is built. finally then restores
        // English, not the earlier default, whatever the outcome.
        Locale.setDefault(new Locale("ar"));
        try {
            open();
            fix(48.8566, 2.3522);
            LatLng mecca = level.marker_mecca.getPosition();
            // From Paris, Mecca lies south and east, so the marker must have a lower latitude and
            // a higher longitude.
            assertTrue(mecca.latitude < 48.8566 && mecca.longitude > 2.3522);
        } finally {
            Locale.setDefault(Locale.ENGLISH);
        }
    }

    @Test
    public void compassModeTurnsTheMapToTheHeadingShowsTheLevelAndBipsWhenLevel() throws Exception {
        // Sound is switched on before opening, so the screen can play the beep when level.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("preference_sound", true).commit();
        open();
        fix(48.8566, 2.3522);
        level.findViewById(R.id.btn_compass).performClick();
        Screens.idle(600);
        assertEquals(View.VISIBLE, level.findViewById(R.id.level).getVisibility());
        assertTrue(!map().getUiSettings().isZoomGesturesEnabled());

        sense(accelerometer, 0, 0, 9.81f);
        sense(magnetometer, -20, 0, -40);
        sense(magnetometer, -20, 0, -40);
        // The camera bearing follows the heading, 90° for these readings, within half a degree.
        assertEquals(90, map().getCameraPosition().bearing, 0.5);
        assertEquals("Turn 29.16° to face the qibla", text(R.id.tv_qibla_compass_degree));
        // a slow turn, 0.3° an event, still shows once it passes half a degree
        for (double turn = 0.3; turn < 1.3; turn += 0.3) {
            double a = Math.toRadians(turn);
            // Each step turns the horizontal field (-20, 0) by the angle, keeping its length at 20
            // and the vertical part at -40.
            sense(magnetometer, (float) (-20 * Math.cos(a)), (float) (20 * Math.sin(a)), -40);
        }
        assertEquals("Turn 29.76° to face the qibla", text(R.id.tv_qibla_compass_degree));

        // soundPool is private, so reflection reads it; the SoundPool shadow remembers which
        // resources were played.
        Field sounds = Level.class.getDeclaredField("soundPool");
        sounds.setAccessible(true);
        assertTrue(shadowOf((SoundPool) sounds.get(level)).wasResourcePlayed(R.raw.bip));
    }

    @Test
    public void beforeTheMapAndTheFirstFixTheButtonsDoNothing() {
        // create() alone runs no start or resume, and clicking the map type button then must not
        // fail.
        level = Robolectric.buildActivity(Level.class).create().get();
        level.findViewById(R.id.btn_map_type).performClick();
        // open() builds a new Level and replaces level, so the next clicks reach a screen that has
        // had no fix.
        open();
        level.findViewById(R.id.btn_compass).performClick();
        level.findViewById(R.id.iv_gps).performClick();
        Screens.idle(1100);
        assertEquals(View.GONE, level.findViewById(R.id.level).getVisibility());
        assertEquals(0, map().getCameraPosition().target.latitude, 0);
    }

    @Test
    public void zoomStopsAtItsLimitsMapTypeCyclesAndGpsRecentres() {
        open();
        fix(48.8566, 2.3522);
        GoogleMap map = map();
        level.findViewById(R.id.iv_zoomin).performClick();
        // One zoom-in after the fix reaches 18, and the button's background turns to
        // zoomin_disable.
        assertEquals(18, map.getCameraPosition().zoom, 0);
        assertEquals(R.drawable.zoomin_disable, shadowOf(level.findViewById(R.id.iv_zoomin).getBackground()).getCreatedFromResId());
        // Twenty zoom-outs stop at 2, where zoom-out is disabled in the same way.
        for (int i = 0; i < 20; i++) level.findViewById(R.id.iv_zoomout).performClick();
        assertEquals(2, map.getCameraPosition().zoom, 0);
        assertEquals(R.drawable.zoomout_disable, shadowOf(level.findViewById(R.id.iv_zoomout).getBackground()).getCreatedFromResId());

        int[] types = new int[4];
        for (int i = 0; i < 4; i++) {
            level.findViewById(R.id.btn_map_type).performClick();
            types[i] = map.getMapType();
        }
        // Each click moves to the next type, in the order hybrid, satellite, normal and back to
        // hybrid.
        assertArrayEquals(new int[]{GoogleMap.MAP_TYPE_HYBRID, GoogleMap.MAP_TYPE_SATELLITE, GoogleMap.MAP_TYPE_NORMAL, GoogleMap.MAP_TYPE_HYBRID}, types);

        map.moveCamera(CameraUpdateFactory.newLatLng(new LatLng(40, 10)));
        level.findViewById(R.id.iv_gps).performClick();
        Screens.idle(1100);
        assertEquals(48.8566, map.getCameraPosition().target.latitude, 1e-9);
        // The GPS button returns to the fix and restores zoom 18, although the camera was at 2.
        assertEquals(18, map.getCameraPosition().zoom, 0);
    }

    @Test
    public void thePreferencesItemOpensTheLevelSettingsAndTheyReachTheLevel() throws Exception {
        open();
        shadowOf(level).clickMenuItem(R.id.preferences);
        LevelPreferences settings = Robolectric.buildActivity(LevelPreferences.class, shadowOf(level).getNextStartedActivity()).setup().get();
        ((CheckBoxPreference) settings.findPreference("preference_show_angle")).setChecked(true);

        LevelView view = level.findViewById(R.id.level);
        // surfaceCreated is called directly, and then the private painter and its showAngle flag
        // are read by reflection.
        view.surfaceCreated(view.getHolder());
        Field painter = LevelView.class.getDeclaredField("painter");
        painter.setAccessible(true);
        Field showAngle = LevelPainter.class.getDeclaredField("showAngle");
        showAngle.setAccessible(true);
        assertTrue((Boolean) showAngle.get(painter.get(view)));
    }

    @Test
    public void refusingPlayServicesShowsTheFailure() {
        org.robolectric.android.controller.ActivityController<Level> screen = Robolectric.buildActivity(Level.class).setup();
        level = screen.get();
        Screens.idle(100);
        // cancel, unlike the dismiss in open(), is the refusal path, and the distance text shows
        // the play_service message.
        ShadowDialog.getLatestDialog().cancel();
        Screens.idle(100);
        assertEquals(level.getString(R.string.play_service), text(R.id.tv_kabah_distance));
        screen.pause().stop().destroy();
        assertNull(Level.getContext());
    }
}
