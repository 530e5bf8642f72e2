/*
 * Tests for how the library utility groups videos into folders, lists a folder's videos, and
 * deletes folders from disk and from its queries. They also test where the home lists put their ad
 * rows. Ad rows fall at positions 3, 10 and 17, and binding an ad row again never adds a second
 * banner. An offline device hides the ad slot. Counts in the asserts follow from what Host.library
 * and Host.mp4 create under the temporary folder.
 */
package com.dalravex.movieplayer.hdplayer.bestvideoplayer.appData;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.dalravex.movieplayer.hdplayer.bestvideoplayer.Host;
import com.dalravex.movieplayer.hdplayer.bestvideoplayer.R;
import com.dalravex.movieplayer.hdplayer.bestvideoplayer.appData.adapter.VideosAdapter;
import com.dalravex.movieplayer.hdplayer.bestvideoplayer.appData.model.VideoFolder;
import com.dalravex.movieplayer.hdplayer.bestvideoplayer.appData.model.videoModel;
import com.dalravex.movieplayer.hdplayer.bestvideoplayer.splashExit.activity.FirstActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class LibraryRulesTest {
    @Rule
    public TemporaryFolder temp = new TemporaryFolder();

    @Test
    public void foldersGroupTheirDirectVideosAndDeleteWithTheirRows() throws Exception {
        File root = Host.library(temp.getRoot());
        HDvp_VideosAndFoldersUtility library = new HDvp_VideosAndFoldersUtility(Host.context());
        // The map is keyed by name, so a size of 5 means five distinct folder names.
        Map<String, VideoFolder> folders = new HashMap<>();
        for (VideoFolder folder : library.fetchAllFolders()) {
            folders.put(folder.getName(), folder);
        }
        assertEquals(5, folders.size());
        assertEquals(4, folders.get("movies").getTotalVideos());
        // Each folder counts only the videos directly inside it. The loop below checks this for
        // movies: every returned video's parent is movies itself.
        assertEquals(1, folders.get("sub").getTotalVideos());
        assertEquals(2 * 216, folders.get("0").getTotalSize());
        List<videoModel> movies = library.fetchVideosByFolder(new File(root, "movies").getPath());
        assertEquals(4, movies.size());
        for (videoModel video : movies) {
            assertEquals(new File(root, "movies").getPath(), new File(video.getData()).getParent());
        }

        // Deleting takes folder paths. The folder goes from disk and its videos leave later
        // queries: eight remain, and the deleted file has no content URI.
        library.deleteFolders(Collections.singletonList(new File(root, "zeta").getPath()));
        assertFalse(new File(root, "zeta").exists());
        assertEquals(8, library.fetchAllVideos().size());
        assertNull(HDvp_ExtractThumbUtility.getVideoContentUri(Host.context(), new File(root, "zeta/f.mp4")));
    }

    /** Binds the ad rows at 3 and 10 twice, as a recycled holder is bound again: each keeps one banner. */
    @SuppressWarnings("unchecked")
    private static void reboundAdRowsKeepOneBanner(RecyclerView list, RecyclerView.Adapter adapter) {
        for (int position : new int[]{3, 10}) {
            // The holder is created with the view type of that position, so it is an ad row and
            // not a video row.
            RecyclerView.ViewHolder row = adapter.createViewHolder(list, adapter.getItemViewType(position));
            adapter.bindViewHolder(row, position);
            // A second bind on the same holder is what recycling does. The single-child check
            // below fails if each bind adds a banner.
            adapter.bindViewHolder(row, position);
            // The two ad positions use different layouts, so the banner container id depends on
            // the position.
            ViewGroup banners = row.itemView.findViewById(position == 3 ? R.id.adView : R.id.adsize);
            assertEquals(1, banners.getChildCount());
        }
    }

    @Test
    public void adSlotsFallAtThreeTenAndSeventeenAndHideOffline() throws Exception {
        // Sixteen extra folders, f10 to f25, each hold one video, giving enough rows to reach the
        // third ad slot.
        for (int i = 10; i < 26; i++) {
            Host.mp4(new File(temp.getRoot(), "f" + i), "v.mp4", 1, 320, 240);
        }
        Host.media(temp.getRoot());
        FirstActivity home = Robolectric.setupActivity(FirstActivity.class);
        RecyclerView list = home.findViewById(R.id.folderList);
        Host.waitFor(() -> list.getAdapter() != null && list.getChildCount() > 0);
        RecyclerView.Adapter<?> adapter = list.getAdapter();
        // There are 19 items: 16 folder rows plus ad rows at 3, 10 and 17.
        assertEquals(19, adapter.getItemCount());
        // Ad rows alternate between types 2 and 10, and a folder row such as 16 has type 1.
        assertEquals(2, adapter.getItemViewType(3));
        assertEquals(10, adapter.getItemViewType(10));
        assertEquals(2, adapter.getItemViewType(17));
        assertEquals(1, adapter.getItemViewType(16));
        reboundAdRowsKeepOneBanner(list, adapter);
        home.findViewById(R.id.btn_videos).performClick();
        Host.waitFor(() -> home.findViewById(R.id.allVideoList) != null);
        RecyclerView videos = home.findViewById(R.id.allVideoList);
        Host.waitFor(() -> videos.getAdapter() != null);
        reboundAdRowsKeepOneBanner(videos, videos.getAdapter());
        // The copies are wrapped in an ArrayList because Collections.nCopies returns an immutable
        // list and set would throw. The nulls at 3 and 10 mark the ad positions for an adapter
        // built directly.
        List<videoModel> gapped = new ArrayList<>(Collections.nCopies(11, new videoModel()));
        gapped.set(3, null);
        gapped.set(10, null);
        reboundAdRowsKeepOneBanner(videos, new VideosAdapter(home, gapped));

        Host.offline();
        FirstActivity offline = Robolectric.setupActivity(FirstActivity.class);
        RecyclerView rows = offline.findViewById(R.id.folderList);
        Host.waitFor(() -> rows.getAdapter() != null && rows.getChildCount() > 0);
        // findViewByPosition works only on a laid-out child, which the wait for at least one child
        // ensures.
        assertEquals(View.GONE, rows.getLayoutManager().findViewByPosition(3).findViewById(R.id.adsize).getVisibility());
    }
}
