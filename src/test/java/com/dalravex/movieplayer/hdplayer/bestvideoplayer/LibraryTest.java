/*
 * Robolectric tests of the home screen's fragments, the folder grid and a folder's video list.
 * Each test reads a small library that Host.library writes under a temporary folder and scans into
 * the media store provider. The tests check folder and video order, counts, the ad slot at
 * position 3, the intents that open a folder or the player, pull to refresh after new files are
 * scanned, and the write-settings grant that the player needs. Two tests hold the screens' loads
 * on AsyncTask's serial executor with Host.holdLoads, so they can check behaviour before a load
 * ends.
 */
package com.dalravex.movieplayer.hdplayer.bestvideoplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.provider.Settings;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;

import androidx.recyclerview.widget.RecyclerView;

import com.dalravex.movieplayer.hdplayer.bestvideoplayer.appData.HDvp_Preferance;
import com.dalravex.movieplayer.hdplayer.bestvideoplayer.appData.VideoFolderActivity;
import com.dalravex.movieplayer.hdplayer.bestvideoplayer.appData.VideoListActivity;
import com.dalravex.movieplayer.hdplayer.bestvideoplayer.appData.VideoPlayerActivity;
import com.dalravex.movieplayer.hdplayer.bestvideoplayer.appData.fragment.AllVideos;
import com.dalravex.movieplayer.hdplayer.bestvideoplayer.appData.fragment.FolderFragment;
import com.dalravex.movieplayer.hdplayer.bestvideoplayer.appData.model.videoModel;
import com.dalravex.movieplayer.hdplayer.bestvideoplayer.splashExit.activity.FirstActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import standin.MediaStoreStandIn;

import java.io.File;
import java.util.List;
import java.util.concurrent.CountDownLatch;

@SuppressWarnings("unchecked")
@RunWith(RobolectricTestRunner.class)
public class LibraryTest {
    @Rule
    public TemporaryFolder temp = new TemporaryFolder();
    File root;
    /**
     * Starts at zero, so release's countDown does nothing when a test held no loads; tests that
     * hold loads replace it with Host.holdLoads's latch.
     */
    CountDownLatch loads = new CountDownLatch(0);

    @Before
    public void library() throws Exception {
        // Nine video files in five directories: 0 has 2, Clips 1, movies 4 counting d.mkv,
        // movies/sub 1 and zeta 1.
        root = Host.library(temp.getRoot());
    }

    @After
    public void release() {
        // Releases any held executor, so a test that fails while holding loads cannot block the
        // tests after it.
        loads.countDown();
    }

    private static Object shown(FirstActivity home) {
        return home.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    /** A new folder with one video, aa.mp4, added to the media store before a pull to refresh. */
    private void addAnime() throws Exception {
        Host.mp4(new File(root, "Anime"), "aa.mp4", 4, 320, 240);
        // Scanning only the new directory adds its one row without touching the existing rows.
        MediaStoreStandIn.scan(Host.context().getContentResolver(), new File(root, "Anime"));
    }

    @Test
    public void folderListShowsSortedFoldersWithCountsAndAdSlotsAndOpensAFolder() throws Exception {
        FirstActivity home = Robolectric.setupActivity(FirstActivity.class);
        RecyclerView list = home.findViewById(R.id.folderList);
        Host.waitFor(() -> list.getAdapter() != null && list.getChildCount() > 0);
        // Five folders plus one ad slot at position 3 make 6 items.
        assertEquals(6, list.getAdapter().getItemCount());
        // Folder "0" is expected under the name Internal Storage, with its 2 videos.
        assertEquals("Internal Storage", Host.text(list, 0, R.id.tv_folder_name));
        assertEquals("2 Videos", Host.text(list, 0, R.id.tv_total_videos));
        // Sorted by name, "movies" comes third and shows capitalized, while the intent below
        // carries the raw name.
        assertEquals("Movies", Host.text(list, 2, R.id.tv_folder_name));
        assertEquals("4 Videos", Host.text(list, 2, R.id.tv_total_videos));
        assertEquals(View.VISIBLE, list.getLayoutManager().findViewByPosition(3).findViewById(R.id.adsize).getVisibility());
        // The ad slot pushes sub from position 3 to position 4.
        assertEquals("Sub", Host.text(list, 4, R.id.tv_folder_name));

        Host.tap(list, 2);
        Intent open = shadowOf(home).getNextStartedActivity();
        assertEquals(VideoListActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(new File(root, "movies").getPath(), open.getStringExtra("folder_path"));
        assertEquals("movies", open.getStringExtra("folder_name"));
        // The tapped adapter position is passed on as folder_position, ad slot included in the
        // count.
        assertEquals(2, open.getIntExtra("folder_position", -1));

        // pull to refresh: a new folder shows up
        addAnime();
        FolderFragment fragment = (FolderFragment) shown(home);
        fragment.onRefresh();
        // Six folders and the ad slot make 7 items, and Anime sorts in right after folder "0".
        Host.waitFor(() -> list.getAdapter().getItemCount() == 7 && list.getChildCount() > 0);
        assertEquals("Anime", Host.text(list, 1, R.id.tv_folder_name));
    }

    @Test
    public void allVideosListsEveryVideoAndPlaysOnlyWithTheWriteSettingsGrant() throws Exception {
        FirstActivity home = Robolectric.setupActivity(FirstActivity.class);
        home.findViewById(R.id.btn_videos).performClick();
        Host.waitFor(() -> home.findViewById(R.id.allVideoList) != null);
        RecyclerView list = home.findViewById(R.id.allVideoList);
        Host.waitFor(() -> list.getAdapter() != null && list.getChildCount() > 0);
        // Nine videos and one ad slot at position 3 make 10 items.
        assertEquals(10, list.getAdapter().getItemCount());
        assertEquals("a", Host.text(list, 0, R.id.tv_title));
        assertEquals("00:30", Host.text(list, 0, R.id.tv_duration));
        assertEquals("640x360", Host.text(list, 0, R.id.tv_resolution));
        // Position 2 is c.mp4, whose 3725 s prints as "1:02:05".
        assertEquals("1:02:05", Host.text(list, 2, R.id.tv_duration));
        assertNotNull(((ImageView) list.getLayoutManager().findViewByPosition(0).findViewById(R.id.iv_video_thumb)).getDrawable());
        // View type 2 marks the ad slot.
        assertEquals(2, list.getAdapter().getItemViewType(3));

        // Without the grant, a tap opens this app's write-settings page and shows a toast instead
        // of the player.
        Host.denyWriteSettings();
        Host.tap(list, 1);
        Intent settings = shadowOf(home).getNextStartedActivity();
        assertEquals(Settings.ACTION_MANAGE_WRITE_SETTINGS, settings.getAction());
        assertEquals("package:" + home.getPackageName(), settings.getDataString());
        assertEquals("Please allow this permission after access video player", ShadowToast.getTextOfLatestToast());
        // Only the settings intent was started, so the player did not open.
        assertNull(shadowOf(home).getNextStartedActivity());

        Host.allowWriteSettings();
        Host.tap(list, 1);
        Intent play = shadowOf(home).getNextStartedActivity();
        assertEquals(VideoPlayerActivity.class.getName(), play.getComponent().getClassName());
        Bundle info = play.getBundleExtra("video_info");
        assertEquals(1, info.getInt("video_index"));
        assertEquals(new File(root, "0/b.mp4").getPath(), ((List<videoModel>) info.getSerializable("video_list")).get(1).getData());
        // Starting playback sets the played flag under the video's id as a string.
        assertTrue(HDvp_Preferance.getIsPalayVideo(home, "" + ((List<videoModel>) info.getSerializable("video_list")).get(1).get_ID()));

        addAnime();
        ((AllVideos) shown(home)).onRefresh();
        // Ten videos now fill 12 items, so a second ad slot appears.
        Host.waitFor(() -> list.getAdapter().getItemCount() == 12 && list.getChildCount() > 0);
        assertEquals("aa", Host.text(list, 1, R.id.tv_title));
    }

    @Test
    public void aRefreshOrASwitchBeforeTheFirstLoadEndsWaitsForIt() throws Exception {
        // Holds every load from here on, so each refresh, the switch to all videos and the grid's
        // load all queue behind the first load that has not ended.
        loads = Host.holdLoads();
        FirstActivity home = Robolectric.setupActivity(FirstActivity.class);
        ((FolderFragment) shown(home)).onRefresh();
        home.findViewById(R.id.btn_videos).performClick();
        ShadowLooper.idleMainLooper();
        ((AllVideos) shown(home)).onRefresh();
        VideoFolderActivity grid = Robolectric.setupActivity(VideoFolderActivity.class);
        grid.onRefresh();
        loads.countDown();
        RecyclerView videos = home.findViewById(R.id.allVideoList);
        RecyclerView folders = grid.findViewById(R.id.rv_folders);
        // Once released, each queued load still ends with the full lists: 10 items for the videos
        // and 5 for the grid, which has no ad slot.
        Host.waitFor(() -> videos.getAdapter() != null && videos.getAdapter().getItemCount() == 10
                && folders.getAdapter() != null && folders.getAdapter().getItemCount() == 5);
    }

    @Test
    public void aReloadKeepsTheShownListUntilItEndsAndATapMeanwhileIsSafe() throws Exception {
        FirstActivity home = Robolectric.setupActivity(FirstActivity.class);
        RecyclerView list = home.findViewById(R.id.folderList);
        Host.waitFor(() -> list.getAdapter() != null && list.getChildCount() > 0);
        FolderFragment folders = (FolderFragment) shown(home);
        loads = Host.holdLoads();
        // The reload is held, so the old adapter and its 6 items stay shown.
        folders.loadVideosAndFoldersList(true);
        assertEquals(6, list.getAdapter().getItemCount());
        // A tap during the held reload still opens the right folder from the shown list.
        Host.tap(list, 2);
        assertEquals("movies", shadowOf(home).getNextStartedActivity().getStringExtra("folder_name"));
        folders.onRefresh();
        folders.onClick(list.getChildAt(2));
        // After onRefresh, a click on an item starts nothing until the load ends.
        assertNull(shadowOf(home).getNextStartedActivity());
        loads.countDown();
        Host.waitFor(() -> list.getAdapter().getItemCount() == 6 && list.getChildCount() > 0);

        home.findViewById(R.id.btn_videos).performClick();
        Host.waitFor(() -> home.findViewById(R.id.allVideoList) != null);
        RecyclerView videos = home.findViewById(R.id.allVideoList);
        Host.waitFor(() -> videos.getAdapter() != null && videos.getChildCount() > 0);
        RecyclerView.Adapter<?> shownVideos = videos.getAdapter();
        loads = Host.holdLoads();
        ((AllVideos) shown(home)).loadVideosAndFoldersList(true);
        // The held reload leaves the shown adapter and its 10 items in place.
        assertEquals(10, shownVideos.getItemCount());
        Host.allowWriteSettings();
        Host.tap(videos, 1);
        assertEquals(1, shadowOf(home).getNextStartedActivity().getBundleExtra("video_info").getInt("video_index"));
        loads.countDown();
        // When the reload ends, a new adapter replaces the old one with the same 10 items.
        Host.waitFor(() -> videos.getAdapter() != shownVideos && videos.getAdapter().getItemCount() == 10);
    }

    @Test
    public void folderGridSwitchesColumnsAndOpensAFolder() throws Exception {
        VideoFolderActivity grid = Robolectric.setupActivity(VideoFolderActivity.class);
        RecyclerView list = grid.findViewById(R.id.rv_folders);
        Host.waitFor(() -> list.getAdapter() != null && list.getChildCount() > 0);
        assertEquals(5, list.getAdapter().getItemCount());
        // The grid starts with 3 columns, and each toggle switches between 3 and 1 and changes the
        // icon to match.
        assertEquals(3, ((GridLayoutManager) list.getLayoutManager()).getSpanCount());
        ImageView toggle = grid.findViewById(R.id.imgGridList);
        toggle.performClick();
        assertEquals(1, ((GridLayoutManager) list.getLayoutManager()).getSpanCount());
        assertEquals(R.drawable.icon_list, shadowOf(toggle.getDrawable()).getCreatedFromResId());
        toggle.performClick();
        assertEquals(3, ((GridLayoutManager) list.getLayoutManager()).getSpanCount());
        assertEquals(R.drawable.icon_grid, shadowOf(toggle.getDrawable()).getCreatedFromResId());

        Host.waitFor(() -> list.getChildCount() > 0);
        Host.tap(list, 1);
        Intent open = shadowOf(grid).getNextStartedActivity();
        // Without an ad slot, position 1 of the name-sorted grid is Clips.
        assertEquals("Clips", open.getStringExtra("folder_name"));

        addAnime();
        grid.onRefresh();
        // Anime makes 6 folders and sorts in at position 1.
        Host.waitFor(() -> list.getAdapter().getItemCount() == 6 && list.getChildCount() > 0);
        assertEquals("Anime", Host.text(list, 1, R.id.tv_folder_name));

        grid.findViewById(R.id.back1).performClick();
        assertTrue(grid.isFinishing());
    }

    @Test
    public void folderVideosShowTheFolderWithGapsAndPlayTheTappedOne() throws Exception {
        Intent intent = new Intent(Host.context(), VideoListActivity.class)
                .putExtra("folder_path", new File(root, "movies").getPath()).putExtra("folder_name", "movies");
        VideoListActivity videos = Robolectric.buildActivity(VideoListActivity.class, intent).setup().get();
        RecyclerView list = videos.findViewById(R.id.rv_videos);
        Host.waitFor(() -> list.getChildCount() > 0);
        assertEquals("movies", ((TextView) videos.findViewById(R.id.iv_folder_name)).getText().toString());
        // The movies folder's 4 videos plus an ad slot at position 3 make 5 items.
        assertEquals(5, list.getAdapter().getItemCount());
        assertEquals(2, list.getAdapter().getItemViewType(3));

        Host.tap(list, 4);
        Intent play = shadowOf(videos).getNextStartedActivity();
        // The tapped position 4 goes to the player unchanged, so its list keeps the ad gap at
        // index 3.
        assertEquals(4, play.getBundleExtra("video_info").getInt("video_index"));

        videos.findViewById(R.id.back2).performClick();
        assertTrue(videos.isFinishing());
    }
}
