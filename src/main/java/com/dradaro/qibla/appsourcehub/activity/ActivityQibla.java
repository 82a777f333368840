/*
 * Works out the bearing from the saved place to the Kaaba once, shows it in degrees and turns a
 * needle image by it. While resumed, the screen listens to the accelerometer and magnetometer and
 * builds the device heading from the latest reading of each. It then rotates the needle by the
 * bearing minus the heading, so the needle keeps pointing to the qibla as the phone turns.
 */
package com.dradaro.qibla.appsourcehub.activity;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.dradaro.qibla.appsourcehub.R;
import com.dradaro.qibla.appsourcehub.level.Level;
import com.dradaro.qibla.appsourcehub.utils.Utils;

import java.text.DecimalFormat;

/**
 * The qibla from the saved place: its bearing, and a needle that the device's heading turns so
 * that it points to the Kaaba.
 */
public class ActivityQibla extends Utils implements SensorEventListener {

    /** The Kaaba, as Level has it. */
    static final double KAABA_LAT = 21.42251, KAABA_LNG = 39.826168;
    SensorManager sensorManager;
    ImageView iv_needle;
    double qibla;
    /**
     * Latest reading of each sensor. Both stay null until their first event arrives, and no
     * heading is computed before that.
     */
    float[] gravity, geomagnetic;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qibla);
        Actionbar(getResources().getStringArray(R.array.arr_categoty_title1)[4]);
        iv_needle = findViewById(R.id.iv_needle);
        String lat = LoadPref(USER_LAT), lng = LoadPref(USER_LNG);
        // An unset coordinate counts as 0, so with nothing saved the bearing is taken from
        // latitude 0, longitude 0.
        qibla = Level.bearing(lat.isEmpty() ? 0 : Double.parseDouble(lat), lng.isEmpty() ? 0 : Double.parseDouble(lng), KAABA_LAT, KAABA_LNG);
        ((TextView) findViewById(R.id.tv_qibla_degree)).setText(getString(R.string.qibla_degree, new DecimalFormat("##.##").format(qibla)));
        // Starting rotation before any sensor event, as if the device faced north.
        iv_needle.setRotation((float) qibla);
        sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
    }

    @Override
    protected void onResume() {
        super.onResume();
        sensorManager.registerListener(this, sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), SensorManager.SENSOR_DELAY_UI);
        sensorManager.registerListener(this, sensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD), SensorManager.SENSOR_DELAY_UI);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Unregisters from both sensors at once, matching the two registrations in onResume, so no
        // readings arrive while paused.
        sensorManager.unregisterListener(this);
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
            // The values array is cloned because the framework may reuse the event's array for
            // later events.
            gravity = event.values.clone();
        } else {
            geomagnetic = event.values.clone();
        }
        float[] rotation = new float[9];
        // getRotationMatrix returns false when the readings cannot give a matrix, for example in
        // free fall. The needle then keeps its last rotation.
        if (gravity != null && geomagnetic != null && SensorManager.getRotationMatrix(rotation, null, gravity, geomagnetic)) {
            float[] orientation = new float[3];
            SensorManager.getOrientation(rotation, orientation);
            // orientation[0] is the azimuth in radians. For example, a qibla of 120 and a heading
            // of 30 degrees give a needle rotation of 90.
            iv_needle.setRotation((float) (qibla - Math.toDegrees(orientation[0])));
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
