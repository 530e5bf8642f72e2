/*
 * Wraps the private "tokendata" preferences file, one string key per call.
 */
package com.dalravex.movieplayer.hdplayer.bestvideoplayer.splashExit.tokendata;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * String values kept in SharedPreferences; a missing key reads as "".
 */
public class PreferencesUtils {
    private final SharedPreferences preferences;

    public PreferencesUtils(Context context) {
        preferences = context.getSharedPreferences("tokendata", Context.MODE_PRIVATE);
    }

    public String getPrefString(String key) {
        return preferences.getString(key, "");
    }

    public void setPrefString(String key, String value) {
        // apply updates the in-memory values at once and writes to disk later, so a get right
        // after a set already sees the new value.
        preferences.edit().putString(key, value).apply();
    }
}
