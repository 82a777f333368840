package com.obritra.appsourcehub.utils;

import android.util.Log;

/**
 * Log lines of the app; printed only while Utils.IS_DEBUG and Utils.SHOULD_PRINT_LOG are set.
 */
public class LogUtils {

    private static final String TAG = "appsourcehub";

    public static void i(String message) {
        i(TAG, message);
    }

    public static void i(String tag, String message) {
        // Both flags must be set. Either one alone prints nothing.
        if (Utils.IS_DEBUG && Utils.SHOULD_PRINT_LOG) {
            // Prefixing "" turns a null message into the text "null".
            Log.i(tag, "" + message);
        }
    }

    public static void d(String message) {
        if (Utils.IS_DEBUG && Utils.SHOULD_PRINT_LOG) {
            Log.d(TAG, "" + message);
        }
    }
}
