/*
 * Robolectric tests of the exit screen, BackActivity, against a local CatalogServer answering from
 * the files under stubs/catalog. Each test starts the server and points CallAPI's base property at
 * it, then stops it afterwards. The first test checks the catalog apps, the store links, the
 * offline fallback to the cached list, and the dialog's two ways out. The second test moves the
 * cache timestamp around six hours to show when the cache is used instead of the server.
 */
package com.dalravex.movieplayer.hdplayer.bestvideoplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.dalravex.movieplayer.hdplayer.bestvideoplayer.splashExit.activity.BackActivity;
import com.dalravex.movieplayer.hdplayer.bestvideoplayer.splashExit.activity.FirstActivity;
import com.dalravex.movieplayer.hdplayer.bestvideoplayer.splashExit.activity.ThankYouActivity;
import com.dalravex.movieplayer.hdplayer.bestvideoplayer.splashExit.tokendata.CallAPI;
import com.dalravex.movieplayer.hdplayer.bestvideoplayer.splashExit.tokendata.Glob;
import com.dalravex.movieplayer.hdplayer.bestvideoplayer.splashExit.tokendata.PreferencesUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

import standin.CatalogServer;

@RunWith(RobolectricTestRunner.class)
public class ExitTest {
    CatalogServer server;

    @Before
    public void catalog() throws Exception {
        server = new CatalogServer(new File("stubs/catalog"));
        // CallAPI reads this property on every call, so setting it before any activity starts is
        // enough.
        System.setProperty(CallAPI.BASE_URL_PROPERTY, server.url());
    }

    @After
    public void stop() {
        server.stop();
    }

    /**
     * Waits, failing after 10 s, until both lists have adapters and exactly the given numbers of
     * laid-out items, since the load runs off the main thread.
     */
    private static BackActivity showApps(int popular, int rest) throws Exception {
        BackActivity exit = Robolectric.setupActivity(BackActivity.class);
        RecyclerView top = exit.findViewById(R.id.rvPopularApps);
        RecyclerView all = exit.findViewById(R.id.rvAllApps);
        Host.waitFor(() -> top.getAdapter() != null && all.getAdapter() != null
                && top.getChildCount() == popular && all.getChildCount() == rest);
        return exit;
    }

    @Test
    public void showsCatalogAppsThenTheCacheAndLeadsHomeOrToThankYou() throws Exception {
        // The catalog answer gives 3 popular apps and 2 others.
        BackActivity exit = showApps(3, 2);
        RecyclerView top = exit.findViewById(R.id.rvPopularApps);
        assertEquals("Music Player", Host.text(top, 0, R.id.tv_title));
        assertEquals("Voice Recorder", Host.text(exit.findViewById(R.id.rvAllApps), 0, R.id.tv_title));
        // The privacy link in Glob is replaced by the one from the catalog answer.
        assertEquals("https://apps.example/privacy", Glob.privacy_link);

        top.getLayoutManager().findViewByPosition(1).performClick();
        Intent link = shadowOf(exit).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        assertEquals("https://apps.example/details?id=photo.gallery", link.getDataString());
        // With activity checking on, Robolectric makes startActivity throw when nothing resolves
        // the intent, so the second tap takes the path that toasts about Google Play.
        shadowOf(exit.getApplication()).checkActivities(true);
        top.getLayoutManager().findViewByPosition(1).performClick();
        assertEquals("You don't have Google Play installed", ShadowToast.getTextOfLatestToast());
        shadowOf(exit.getApplication()).checkActivities(false);

        // With the server gone, the same 3 and 2 apps can only come from the cache saved by the
        // first load.
        server.stop();
        exit = showApps(3, 2);
        exit.onBackPressed();
        // Cancel starts the home screen and leaves this screen running; Exit starts
        // ThankYouActivity and finishes it.
        ShadowDialog.getLatestDialog().findViewById(R.id.cancle).performClick();
        assertEquals(FirstActivity.class.getName(), shadowOf(exit).getNextStartedActivity().getComponent().getClassName());
        assertFalse(exit.isFinishing());
        exit.onBackPressed();
        ShadowDialog.getLatestDialog().findViewById(R.id.exit).performClick();
        assertEquals(ThankYouActivity.class.getName(), shadowOf(exit).getNextStartedActivity().getComponent().getClassName());
        assertTrue(exit.isFinishing());
    }

    @Test
    public void theCacheServesUnderSixHoursAndOfflineOnly() throws Exception {
        // Three identical cached apps show as 3 popular and 0 others, while the server's answer
        // shows 3 and 2, so the counts tell which source was used.
        String app = "{\"application_name\":\"Cached\",\"application_link\":\"l\",\"icon\":\"i\"}";
        String cached = "{\"data\":[" + String.join(",", app, app, app) + "]}";
        PreferencesUtils pref = new PreferencesUtils(Host.context());
        SimpleDateFormat df = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");
        long hour = 3600 * 1000;
        pref.setPrefString("exit_json", cached);
        // One minute short of six hours old, so the cache is shown and the server is not asked.
        pref.setPrefString("time_of_get_app_splash", df.format(new Date(System.currentTimeMillis() - 6 * hour + 60000)));
        assertEquals("Cached", Host.text(showApps(3, 0).findViewById(R.id.rvPopularApps), 0, R.id.tv_title));

        // Exactly six hours old already counts as stale, so the server's list is fetched.
        pref.setPrefString("time_of_get_app_splash", df.format(new Date(System.currentTimeMillis() - 6 * hour)));
        assertEquals("Music Player", Host.text(showApps(3, 2).findViewById(R.id.rvPopularApps), 0, R.id.tv_title));

        // The fetch above overwrote exit_json, so the cache is seeded again.
        pref.setPrefString("exit_json", cached);
        pref.setPrefString("time_of_get_app_splash", df.format(new Date(System.currentTimeMillis() - 7 * hour)));
        // Seven hours old is stale, but with no network the cache is shown anyway.
        Host.offline();
        assertEquals("Cached", Host.text(showApps(3, 0).findViewById(R.id.rvPopularApps), 0, R.id.tv_title));
    }
}
