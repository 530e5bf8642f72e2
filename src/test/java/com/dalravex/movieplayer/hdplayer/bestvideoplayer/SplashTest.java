package com.dalravex.movieplayer.hdplayer.bestvideoplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;

import com.dalravex.movieplayer.hdplayer.bestvideoplayer.splashExit.activity.FirstActivity;
import com.dalravex.movieplayer.hdplayer.bestvideoplayer.splashExit.activity.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class SplashTest {
    @Test
    public void onlineReadsTheDatabaseThenOpensHomeAfterTheAdFails() throws Exception {
        SplashActivity splash = Robolectric.setupActivity(SplashActivity.class);
        Host.waitFor(() -> ShadowDialog.getLatestDialog() != null);
        assertEquals("Ads loading...", shadowOf((ProgressDialog) ShadowDialog.getLatestDialog()).getMessage());
        Host.waitFor(splash::isFinishing);
        SharedPreferences api = splash.getSharedPreferences("api", 0);
        assertEquals("banner-unit-1", api.getString("bad", null));
        assertEquals("interstitial-unit-1", api.getString("iad", null));
        assertEquals("app-id-1", api.getString("appid", null));
        assertEquals(FirstActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void offlineStoresCaAndOpensHomeAfterFourSeconds() throws Exception {
        Host.offline();
        long start = System.currentTimeMillis();
        SplashActivity splash = Robolectric.setupActivity(SplashActivity.class);
        Host.waitFor(splash::isFinishing);
        assertTrue(System.currentTimeMillis() - start >= 4000);
        assertEquals("ca", splash.getSharedPreferences("api", 0).getString("appid", null));
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(FirstActivity.class.getName(), next.getComponent().getClassName());
    }
}
