package com.dradaro.qibla.appsourcehub.activity;

/**
 * A moon phase function for APC_Math.Pegasus: its value at a Modified Julian Date changes sign
 * where the phase it stands for is reached.
 */
public interface MoonPhases {
    /**
     * mjd is a Modified Julian Date as a double, so its fraction gives the time of day.
     */
    double calculatePhase(double mjd);
}
