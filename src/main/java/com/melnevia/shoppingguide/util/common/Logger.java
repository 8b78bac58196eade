/*
 * Writes messages to the Android log at info, debug or error level, always under one shared tag.
 */
package com.melnevia.shoppingguide.util.common;

import android.util.Log;

/**
 * The app's log.
 */
public class Logger {
    /**
     * Tests read the log back by this tag.
     */
    private static final String TAG = "ShoppingGuide";

    public static void log(String message) {
        Log.i(TAG, message);
    }

    public static void debug(String message) {
        Log.d(TAG, message);
    }

    public static void error(String message) {
        Log.e(TAG, message);
    }
}
