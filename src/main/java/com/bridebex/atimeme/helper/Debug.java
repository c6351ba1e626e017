package com.bridebex.atimeme.helper;

import android.util.Log;

/**
 * Log helpers the app calls instead of android.util.Log directly.
 */
public class Debug {

    public static void d(String tag, String message) {
        Log.d(tag, String.valueOf(message));
    }

    public static void e(String tag, String message) {
        Log.e(tag, String.valueOf(message));
    }
}
