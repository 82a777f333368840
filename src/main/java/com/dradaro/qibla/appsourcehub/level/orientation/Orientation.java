/*
 * Names device orientations, each with a sign and a rotation in degrees. isLevel judges from
 * azimuth, pitch and roll whether the device is level, checking different angles for each
 * orientation.
 */
package com.dradaro.qibla.appsourcehub.level.orientation;

public enum Orientation {

    /**
     * LANDING and TOP share the same sign and rotation; they differ only in which angles isLevel
     * checks.
     */
    LANDING(1, 0),
    TOP(1, 0),
    RIGHT(1, 90),
    BOTTOM(-1, 180),
    LEFT(-1, -90);

    private int reverse;
    private int rotation;

    Orientation(int reverse, int rotation) {
        this.reverse = reverse;
        this.rotation = rotation;
    }

    public int getReverse() {
        return reverse;
    }

    public int getRotation() {
        return rotation;
    }

    /**
     * 進行設備水平偵測
     * @param azimuth 設備手機水平角度
     * @param pitch 旋轉角度
     * @param roll 縱轉角度
     * @param threshold 臨界值
     * @return boolean [true, false]
     */
    public boolean isLevel(float azimuth, float pitch, float roll, float threshold) {
        boolean result = false;
        switch (this) {
            case LANDING:
                // Pitch must be within ±threshold and azimuth near 0 or ±180. With threshold 2, an
                // azimuth of 179 passes because 179 >= 178.
                if (pitch <= threshold && pitch >= -threshold
                        && (Math.abs(azimuth) <= threshold || Math.abs(azimuth) >= 180 - threshold)) {
                    result = true;
                }
                break;
            case TOP:
            case BOTTOM:
                // Only roll is checked: with threshold 2, a roll of -1.5 passes but 2.5 fails.
                if (roll <= threshold && roll >= -threshold) {
                    result = true;
                }
                break;
            case LEFT:
            case RIGHT:
                // This uses the same azimuth window as LANDING, without the pitch check.
                if (Math.abs(azimuth) <= threshold || Math.abs(azimuth) >= 180 - threshold) {
                    result = true;
                }
                break;
        }

        return result;
    }
}
