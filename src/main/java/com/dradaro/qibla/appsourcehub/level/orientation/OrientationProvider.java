/*
 * Turns raw accelerometer readings into a hold position and three tilt angles, and passes them to
 * one listener. One shared instance from getInstance registers with the sensor in startListening,
 * which first reloads the saved calibration; stopListening unregisters it. Each reading picks the
 * axis gravity dominates, computes angles with atan2, keeps them as the last reading and reports
 * them minus the calibration. saveCalibration folds that last reading into the calibration and
 * stores it.
 */
package com.dradaro.qibla.appsourcehub.level.orientation;

import android.content.Context;
import android.content.SharedPreferences;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.preference.PreferenceManager;

import com.dradaro.qibla.appsourcehub.level.Level;

/**
 * Reads the accelerometer of the open Level screen and tells its listener how the device is held
 * (Orientation) and by how many degrees it leans: azimuth and pitch tilt a device lying flat
 * sideways and lengthways, roll turns an upright device, and in landscape azimuth turns it.
 * A saved calibration is subtracted from every reading.
 */
public class OrientationProvider implements SensorEventListener {

    /** Degrees from level that still count as level. */
    private static final float SENSIBILITY = 1f;
    /**
     * Key prefix for the three stored offsets, with suffixes 0, 1 and 2 in azimuth, pitch, roll
     * order.
     */
    private static final String CALIBRATION = "level_calibration_";
    private static OrientationProvider provider;

    private OrientationListener listener;
    private SensorManager sensorManager;
    private boolean listening;
    /**
     * Uncalibrated angles of the latest reading in azimuth, pitch, roll order. saveCalibration
     * adds these to the offsets.
     */
    private final float[] last = new float[3];
    private final float[] calibration = new float[3];

    public static synchronized OrientationProvider getInstance() {
        if (provider == null) {
            provider = new OrientationProvider();
        }
        return provider;
    }

    private SensorManager sensorManager() {
        return (SensorManager) Level.getContext().getSystemService(Context.SENSOR_SERVICE);
    }

    public boolean isSupported() {
        return sensorManager().getDefaultSensor(Sensor.TYPE_ACCELEROMETER) != null;
    }

    public boolean isListening() {
        return listening;
    }

    public float getSensibility() {
        return SENSIBILITY;
    }

    public void startListening(OrientationListener listener) {
        this.listener = listener;
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(Level.getContext());
        for (int i = 0; i < 3; i++) {
            calibration[i] = prefs.getFloat(CALIBRATION + i, 0);
        }
        sensorManager = sensorManager();
        // listening takes the result of registerListener, so it stays false when the device has no
        // accelerometer.
        listening = sensorManager.registerListener(this,
                sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), SensorManager.SENSOR_DELAY_GAME);
    }

    public void stopListening() {
        listening = false;
        if (sensorManager != null) {
            sensorManager.unregisterListener(this);
        }
    }

    /** Takes the last reading as level from now on. */
    public void saveCalibration() {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(Level.getContext()).edit();
        for (int i = 0; i < 3; i++) {
            // Each offset grows by the uncalibrated angle of the latest reading.
            calibration[i] += last[i];
            editor.putFloat(CALIBRATION + i, calibration[i]);
        }
        // commit() writes synchronously, and its result is what onCalibrationSaved receives.
        boolean saved = editor.commit();
        if (listener != null) {
            listener.onCalibrationSaved(saved);
        }
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        float x = event.values[0], y = event.values[1], z = event.values[2];
        Orientation orientation;
        float azimuth = 0, pitch = 0, roll = 0;
        // z dominates when the device lies flat. Ties go to this branch, so equal magnitudes on
        // all three axes count as flat.
        if (Math.abs(z) >= Math.abs(x) && Math.abs(z) >= Math.abs(y)) {
            orientation = Orientation.LANDING;
            // For example, x = 1 and z = 9.7 give atan2(1, 9.7), about 5.9 degrees of azimuth.
            azimuth = degrees(x, z);
            pitch = degrees(y, z);
        } else if (Math.abs(y) >= Math.abs(x)) {
            orientation = y > 0 ? Orientation.TOP : Orientation.BOTTOM;
            roll = degrees(x * orientation.getReverse(), y * orientation.getReverse());
        } else {
            // Here x dominates, so the device is in landscape: LEFT or RIGHT by the sign of x.
            // Only azimuth is set.
            orientation = x > 0 ? Orientation.LEFT : Orientation.RIGHT;
            azimuth = degrees(y, x);
        }
        // Stored before the calibration is subtracted, so saveCalibration works from raw angles.
        last[0] = azimuth;
        last[1] = pitch;
        last[2] = roll;
        if (listener != null) {
            listener.onOrientationChanged(orientation, azimuth - calibration[0], pitch - calibration[1], roll - calibration[2]);
        }
    }

    /**
     * atan2 copes with a zero adjacent side and keeps the quadrant, so results run from -180 to
     * 180 degrees.
     */
    private static float degrees(float opposite, float adjacent) {
        return (float) Math.toDegrees(Math.atan2(opposite, adjacent));
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
