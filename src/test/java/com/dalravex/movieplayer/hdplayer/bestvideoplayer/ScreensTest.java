/*
 * Robolectric tests that drive the app's screens: the home screen's fragment switch, banner, grid
 * and exit navigation, the thank-you screen's back and OK buttons, the ad manager's calls when no
 * ad arrives, and the promoted-app rows. Each test creates its own activity with setupActivity,
 * which runs it through to resumed before the first assertion. Work the screens post to the main
 * thread only runs when the test idles the main looper, so the asserts that follow a click wait
 * for that idle.
 */
package com.dalravex.movieplayer.hdplayer.bestvideoplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.applovin.mediation.ads.MaxAdView;
import com.dalravex.movieplayer.hdplayer.bestvideoplayer.appData.VideoFolderActivity;
import com.dalravex.movieplayer.hdplayer.bestvideoplayer.appData.adapter.AdsManager;
import com.dalravex.movieplayer.hdplayer.bestvideoplayer.appData.fragment.AllVideos;
import com.dalravex.movieplayer.hdplayer.bestvideoplayer.appData.fragment.FolderFragment;
import com.dalravex.movieplayer.hdplayer.bestvideoplayer.splashExit.activity.BackActivity;
import com.dalravex.movieplayer.hdplayer.bestvideoplayer.splashExit.activity.FirstActivity;
import com.dalravex.movieplayer.hdplayer.bestvideoplayer.splashExit.activity.ThankYouActivity;
import com.dalravex.movieplayer.hdplayer.bestvideoplayer.splashExit.adapter.SplashAppAdapter;
import com.dalravex.movieplayer.hdplayer.bestvideoplayer.splashExit.tokendata.Glob;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest {
    @Rule
    public TemporaryFolder temp = new TemporaryFolder();

    @Test
    public void homeShowsBothListsOpensTheGridAndLeavesForTheExitScreen() throws Exception {
        // The library is set up in the rule's temporary folder before the activity is created,
        // because setupActivity runs onCreate at once.
        Host.library(temp.getRoot());
        FirstActivity home = Robolectric.setupActivity(FirstActivity.class);
        assertTrue(home.getSupportFragmentManager().findFragmentById(R.id.fragment_container) instanceof FolderFragment);
        home.findViewById(R.id.btn_videos).performClick();
        // A fragment commit is scheduled rather than run at once, so the looper is idled before
        // findFragmentById can see the videos fragment.
        ShadowLooper.idleMainLooper();
        assertTrue(home.getSupportFragmentManager().findFragmentById(R.id.fragment_container) instanceof AllVideos);
        ViewGroup banner = home.findViewById(R.id.banner_layout);
        assertTrue(banner.getChildAt(0) instanceof MaxAdView);

        home.findViewById(R.id.btn_folder_grid).performClick();
        // getNextStartedActivity removes the intent it returns, so the check after back sees only
        // the intent that back started.
        assertEquals(VideoFolderActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        home.onBackPressed();
        assertEquals(BackActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        // Back does two things here: it opens the exit screen and finishes home.
        assertTrue(home.isFinishing());
    }

    @Test
    public void thankYouOkResetsTheRateFlagsAndClosesWhileBackDoesNothing() {
        ThankYouActivity thanks = Robolectric.setupActivity(ThankYouActivity.class);
        // Back is swallowed on this screen, so the activity must still be running afterwards.
        thanks.onBackPressed();
        assertFalse(thanks.isFinishing());
        // Both static flags are set first, so the check after the click proves that OK clears them
        // and not that they were already false.
        Glob.isRateUSClicked = true;
        Glob.isAskMeLaterClicked = true;
        thanks.findViewById(R.id.ok_btn).performClick();
        assertFalse(Glob.isRateUSClicked || Glob.isAskMeLaterClicked);
        assertTrue(thanks.isFinishing());
    }

    @Test
    public void adCallsGetNoFillAndLeaveTheScreenWorking() {
        FirstActivity home = Robolectric.setupActivity(FirstActivity.class);
        ShadowLooper.idleMainLooper();
        // With no ad served, the banner layout ends up GONE once the posted work has run.
        assertEquals(View.GONE, home.findViewById(R.id.banner_layout).getVisibility());
        AdsManager.showLoadAppLovinAds1(home);
        // The call shows a waiting dialog at once, and idling the looper runs the posted step that
        // dismisses it.
        Dialog wait = ShadowDialog.getLatestDialog();
        assertTrue(wait.isShowing());
        ShadowLooper.idleMainLooper();
        assertFalse(wait.isShowing());
        // The remaining ad calls run back to back. The final checks prove that none of them
        // finished home or started another screen.
        AdsManager.loadInterss(home);
        ShadowLooper.idleMainLooper();
        AdsManager.showInterss(home);
        AdsManager.dismissInters(home);
        AdsManager.dismissBanner(home);
        ShadowLooper.idleMainLooper();
        assertFalse(home.isFinishing());
        assertEquals(null, shadowOf(home).getNextStartedActivity());
    }

    @Test
    public void appRowsShowNamesAndOpenLinksOrToast() {
        Activity activity = Robolectric.setupActivity(ThankYouActivity.class);
        // The list is built by hand on a live activity, so the adapter inflates its rows and
        // starts activities through that activity.
        RecyclerView rows = new RecyclerView(activity);
        rows.setLayoutManager(new LinearLayoutManager(activity));
        // Three parallel lists of one entry each (link, image, title) give exactly one row.
        rows.setAdapter(new SplashAppAdapter(activity, new ArrayList<>(Arrays.asList("https://apps.example/one")),
                new ArrayList<>(Arrays.asList("one.png")), new ArrayList<>(Arrays.asList("App One"))));
        // Without a measure and layout pass the RecyclerView creates no children, and
        // getChildAt(0) would be null.
        rows.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 480, 800);
        assertEquals("App One", Host.text(rows, 0, R.id.tv_title));
        rows.getChildAt(0).performClick();
        Intent link = shadowOf(activity).getNextStartedActivity();
        assertEquals("https://apps.example/one", link.getDataString());
        // With activity checking on, the same intent no longer resolves, so the second click must
        // end in the toast instead of a started activity.
        shadowOf(activity.getApplication()).checkActivities(true);
        rows.getChildAt(0).performClick();
        assertEquals("You don't have Google Play installed", ShadowToast.getTextOfLatestToast());
    }
}
