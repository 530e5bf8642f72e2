package com.safedk.android.utils;

import android.util.Log;

/** Stand-in for SafeDK's logger, which is not served: logs through android.util.Log. */
public class Logger {
    public static void d(String message) {
        Log.d("SafeDK", message);
    }
}
