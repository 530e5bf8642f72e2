/*
 * Tests for the splash screen's paths into home. Online or Wi-Fi only, it stores the banner,
 * interstitial and app id values it reads into the "api" preferences and then opens FirstActivity.
 * A failed read or an offline device stores "ca" as the app id instead. The splash finishes on its
 * own schedule, so each test waits for isFinishing before reading preferences or the started
 * intent.
 */
package com.dalravex.movieplayer.hdplayer.bestvideoplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.dalravex.movieplayer.hdplayer.bestvideoplayer.splashExit.activity.FirstActivity;
import com.dalravex.movieplayer.hdplayer.bestvideoplayer.splashExit.activity.SplashActivity;
import com.google.firebase.database.FirebaseDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

@RunWith(RobolectricTestRunner.class)
public class SplashTest {
    @Test
    public void onlineReadsTheDatabaseThenOpensHomeAfterTheAdFails() throws Exception {
        SplashActivity splash = Robolectric.setupActivity(SplashActivity.class);
        // The progress dialog appears asynchronously, so the test waits for it before reading its
        // message.
        Host.waitFor(() -> ShadowDialog.getLatestDialog() != null);
        assertEquals("Ads loading...", shadowOf((ProgressDialog) ShadowDialog.getLatestDialog()).getMessage());
        Host.waitFor(splash::isFinishing);
        // Mode 0 is MODE_PRIVATE. The preferences are read only after finishing, when the splash
        // has written them.
        SharedPreferences api = splash.getSharedPreferences("api", 0);
        assertEquals("banner-unit-1", api.getString("bad", null));
        assertEquals("interstitial-unit-1", api.getString("iad", null));
        assertEquals("app-id-1", api.getString("appid", null));
        assertEquals(FirstActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aWifiOnlyDeviceReadsTheDatabaseAndADeniedReadFallsBackToCa() throws Exception {
        ConnectivityManager cm = (ConnectivityManager) Host.context().getSystemService(ConnectivityManager.class);
        // Removing the mobile network and marking Wi-Fi connected checks that Wi-Fi alone counts
        // as online.
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        SplashActivity splash = Robolectric.setupActivity(SplashActivity.class);
        Host.waitFor(splash::isFinishing);
        assertEquals("app-id-1", splash.getSharedPreferences("api", 0).getString("appid", null));

        // Pointing the database property at a file that does not exist makes the read fail.
        System.setProperty(FirebaseDatabase.FILE_PROPERTY, "stubs/no-such-database.json");
        try {
            SplashActivity denied = Robolectric.setupActivity(SplashActivity.class);
            Host.waitFor(denied::isFinishing);
            assertEquals("ca", denied.getSharedPreferences("api", 0).getString("appid", null));
            assertEquals(FirstActivity.class.getName(), shadowOf(denied).getNextStartedActivity().getComponent().getClassName());
        } finally {
            // The property is cleared in finally, so a failed assertion cannot leave later tests
            // reading the missing file.
            System.clearProperty(FirebaseDatabase.FILE_PROPERTY);
        }
    }

    @Test
    public void offlineStoresCaAndOpensHomeAfterFourSeconds() throws Exception {
        // The device is made offline before the activity exists, so the splash sees no network
        // from its first step.
        Host.offline();
        // Wall-clock time is taken so that creation to finishing can be required to span at least
        // 4000 ms.
        long start = System.currentTimeMillis();
        SplashActivity splash = Robolectric.setupActivity(SplashActivity.class);
        Host.waitFor(splash::isFinishing);
        assertTrue(System.currentTimeMillis() - start >= 4000);
        assertEquals("ca", splash.getSharedPreferences("api", 0).getString("appid", null));
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(FirstActivity.class.getName(), next.getComponent().getClassName());
    }
}
