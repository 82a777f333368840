package com.bravadex.caffeine;

import java.text.DecimalFormat;

public class CountUtil {

    public static String getFormattedCount(int count) {
        return getFormattedCount(Long.valueOf(count));
    }

    public static String getFormattedCount(String count) {
        // Throws NumberFormatException when the text is not a whole number.
        return getFormattedCount(Long.parseLong(count));
    }

    /**
     * Picks one scale by magnitude and keeps at most one decimal, e.g. 1500 gives "1.5k" and
     * 2500000 gives "2.5m". A count that would round up to 1000 of a scale takes the next one, e.g.
     * 999950 gives "1m". Anything from 999950000 up, including huge values, is shown in "b".
     */
    public static String getFormattedCount(Long count) {
        DecimalFormat decimalFormat = new DecimalFormat("#.#");
        if (count < 1000L)
            return decimalFormat.format(count);

        double converted;
        String suffix;

        if ((count >= 1000L) && (count < 999950L)) {
            converted = count.longValue() / 1000.0;
            suffix = "k";
        } else if ((count >= 999950L) && (count < 999950000L)) {
            converted = count.longValue() / 1000000.0;
            suffix = "m";
        } else {
            converted = count.longValue() / 1000000000.0;
            suffix = "b";
        }
        return decimalFormat.format(converted) + suffix;
    }
}
