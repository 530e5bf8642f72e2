/*
 * Tests for playback. A tapped row in a folder's list opens the player on that video. The player
 * steps to the next or previous playable entry and skips null gaps, and completion moves to the
 * next one. Touches on the video view toggle the controller or change screen brightness. The
 * player's videoList holds nulls at ad positions, and neighbourIndex finds the nearest non-null
 * entry in a direction or returns -1.
 */
package com.dalravex.movieplayer.hdplayer.bestvideoplayer.appData;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.dalravex.movieplayer.hdplayer.bestvideoplayer.Host;
import com.dalravex.movieplayer.hdplayer.bestvideoplayer.R;
import com.dalravex.movieplayer.hdplayer.bestvideoplayer.appData.model.videoModel;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowVideoView;

import java.io.File;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PlayerTest {
    @Rule
    public TemporaryFolder temp = new TemporaryFolder();

    @Test
    public void playsTheTappedVideoSkipsAdGapsAndAnswersGestures() throws Exception {
        File movies = new File(Host.library(temp.getRoot()), "movies");
        // The activity is built from this intent, so the folder path extra is read when it is
        // created.
        Intent intent = new Intent(Host.context(), VideoListActivity.class).putExtra("folder_path", movies.getPath());
        VideoListActivity videos = Robolectric.buildActivity(VideoListActivity.class, intent).setup().get();
        RecyclerView rows = videos.findViewById(R.id.rv_videos);
        Host.waitFor(() -> rows.getChildCount() > 0);
        Host.tap(rows, 2);
        // The intent started by the tap is handed to a new player activity.
        VideoPlayerActivity player = Robolectric.buildActivity(VideoPlayerActivity.class,
                shadowOf(videos).getNextStartedActivity()).setup().get();
        List<videoModel> list = player.videoList;
        ShadowVideoView video = shadowOf(player.videoView);
        assertEquals(list.get(2).getData(), video.getVideoPath());
        assertEquals(ShadowVideoView.START, video.getCurrentVideoState());

        // The platform MediaController's next and prev buttons are not in the app's R, so they are
        // looked up by name among android ids.
        int next = Host.context().getResources().getIdentifier("next", "id", "android");
        int prev = Host.context().getResources().getIdentifier("prev", "id", "android");
        player.mediaController.findViewById(next).performClick();
        // Starting at 2, next lands on 4, skipping 3. A second next stays on 4 because nothing
        // playable follows it.
        assertEquals(list.get(4).getData(), video.getVideoPath());
        player.mediaController.findViewById(next).performClick();
        assertEquals(list.get(4).getData(), video.getVideoPath());
        player.mediaController.findViewById(prev).performClick();
        assertEquals(list.get(2).getData(), video.getVideoPath());
        // Calling the completion listener directly advances exactly as the next button does.
        video.getOnCompletionListener().onCompletion(null);
        assertEquals(list.get(4).getData(), video.getVideoPath());

        // The first tap shows the controller and a second tap hides it.
        touch(player.videoView, 0);
        assertTrue(player.mediaController.isShowing());
        touch(player.videoView, 0);
        assertFalse(player.mediaController.isShowing());
        // 128 is used as the starting value if the setting is unset.
        int before = Settings.System.getInt(player.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 128);
        // A rise of -200 moves the finger up 200 pixels, which must raise the brightness.
        touch(player.videoView, -200);
        assertTrue(Settings.System.getInt(player.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS) > before);
    }

    /** A finger on the middle of the view that moves up by rise pixels (a tap when it is 0). */
    private static void touch(View view, int rise) {
        float x = view.getWidth() / 2f;
        float y = view.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // Moves are skipped for a tap. For a rise of -200, four moves go to y-50, y-100, y-150 and
        // y-200, 20 ms apart.
        for (int step = 1; rise != 0 && step <= 4; step++) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + step * 20, MotionEvent.ACTION_MOVE, x, y + rise * step / 4f, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, x, y + rise, 0));
        // One second of main-looper time runs delayed callbacks, such as controller changes,
        // before the caller asserts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    @Test
    public void neighboursSkipGapsAndStopAtTheEnds() {
        videoModel a = new videoModel();
        videoModel b = new videoModel();
        List<videoModel> list = Arrays.asList(null, a, null, null, b, null);
        // In [null, a, null, null, b, null], forward from 1 skips 2 and 3 to reach 4, and back
        // from 4 reaches 1. Forward from 4 meets only the null at 5, and back from 1 meets only
        // the null at 0, so both give -1.
        assertEquals(4, VideoPlayerActivity.neighbourIndex(list, 1, 1));
        assertEquals(1, VideoPlayerActivity.neighbourIndex(list, 4, -1));
        assertEquals(-1, VideoPlayerActivity.neighbourIndex(list, 4, 1));
        assertEquals(-1, VideoPlayerActivity.neighbourIndex(list, 1, -1));
    }
}
