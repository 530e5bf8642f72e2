package com.dalravex.movieplayer.hdplayer.bestvideoplayer.splashExit.tokendata;

/**
 * Values shared by the splash and exit screens. The links are replaced by the catalog's ac_link
 * and privacy_link once it has been read.
 */
public class Glob {
    /** This app's id in the catalog: BackActivity fetches exit_22/ + appID. */
    public static String appID = "com.dalravex.movieplayer.hdplayer.bestvideoplayer";
    public static String acc_link = "";
    public static String privacy_link = "";
    public static boolean isRateUSClicked = false;
    public static boolean isAskMeLaterClicked = false;
}
