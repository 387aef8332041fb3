package com.google.appinventor.components.runtime.util;

// Stand-in for the App Inventor platform's channel that reports results and errors to the companion.

import android.util.Log;

/**
 * Keeps the error messages that a screen sends (and logs them); the last one is readable.
 */
public final class RetValManager {

    private static final String TAG = "RetValManager";
    private static String lastError;

    private RetValManager() {
    }

    public static synchronized void sendError(String error) {
        lastError = error;
        Log.e(TAG, String.valueOf(error));
    }

    public static synchronized String lastError() {
        return lastError;
    }
}
