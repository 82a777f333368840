package com.dradaro.qibla.appsourcehub.level.config;

/**
 * How LevelPainter writes the level's angles: ANGLE shows degrees with one decimal.
 */
public enum DisplayType {
    ANGLE("%.1f°");

    private final String format;

    DisplayType(String format) {
        this.format = format;
    }

    public String format(float value) {
        // This uses the default locale, so 12.34 shows as "12.3°" or, where a comma is the decimal
        // mark, "12,3°".
        return String.format(format, value);
    }
}
