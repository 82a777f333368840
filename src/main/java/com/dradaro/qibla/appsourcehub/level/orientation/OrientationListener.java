/*
 * Receives each orientation reading with its three angles, plus the outcomes of saving or
 * resetting calibration.
 */
package com.dradaro.qibla.appsourcehub.level.orientation;

public interface OrientationListener {

    void onOrientationChanged(Orientation orientation, float azimuth, float pitch, float roll);

    void onCalibrationSaved(boolean status);

    void onCalibrationReset(boolean reset);
}
