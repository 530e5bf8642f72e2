package com.dalravex.movieplayer.hdplayer.bestvideoplayer.appData;

import android.content.Context;

/**
 * The played flag of each video, kept in SharedPreferences under the video's id.
 */
public class HDvp_Preferance {
    private static final String PREFS = "HDvp_Preferance";

    public static void setIsPlayVideo(Context context, boolean isPlayed, String id) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putBoolean(id, isPlayed).apply();
    }

    public static boolean getIsPalayVideo(Context context, String id) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getBoolean(id, false);
    }
}
