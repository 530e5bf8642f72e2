package com.dalravex.movieplayer.hdplayer.bestvideoplayer.appData;

import android.content.ContentResolver;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.provider.Settings;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.MediaController;
import android.widget.VideoView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.GestureDetectorCompat;

import com.dalravex.movieplayer.hdplayer.bestvideoplayer.R;
import com.dalravex.movieplayer.hdplayer.bestvideoplayer.appData.model.videoModel;

import java.util.List;

/**
 * Plays the entry at video_index of video_list, both in the video_info bundle. The list holds null
 * ad gaps, which previous, next and the end of a video skip. Gestures on the video come in
 * through VideoGestureListener; the brightness gesture writes Settings.System, which is why both
 * callers demand the write-settings grant first.
 */
public class VideoPlayerActivity extends AppCompatActivity implements VideoGestureListener {
    /** How far one horizontal scroll step seeks. */
    private static final int SEEK_STEP_MS = 1000;
    VideoView videoView;
    MediaController mediaController;
    List<videoModel> videoList;
    int videoIndex;
    private GestureDetectorCompat gestureDetector;

    @Override
    @SuppressWarnings("unchecked")
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_player);
        Bundle videoInfo = getIntent().getBundleExtra("video_info");
        videoList = (List<videoModel>) videoInfo.getSerializable("video_list");
        videoView = findViewById(R.id.video_view);
        mediaController = new MediaController(this);
        mediaController.setAnchorView(videoView);
        mediaController.setMediaPlayer(videoView);
        mediaController.setPrevNextListeners(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                playNeighbour(1);
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                playNeighbour(-1);
            }
        });
        videoView.setMediaController(mediaController);
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                playNeighbour(1);
            }
        });
        gestureDetector = new GestureDetectorCompat(this, new PlayerGestureListener(this, videoView));
        // Every touch goes to the detector, so VideoView's own tap handling doesn't toggle twice.
        videoView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                gestureDetector.onTouchEvent(event);
                return true;
            }
        });
        play(videoInfo.getInt("video_index"));
    }

    /**
     * The nearest video entry from `from` in the direction of step (1 or -1), skipping null gaps,
     * or -1 when there is none before the end of the list.
     */
    static int neighbourIndex(List<videoModel> list, int from, int step) {
        for (int i = from + step; i >= 0 && i < list.size(); i += step) {
            if (list.get(i) != null) {
                return i;
            }
        }
        return -1;
    }

    private void playNeighbour(int step) {
        int index = neighbourIndex(videoList, videoIndex, step);
        if (index >= 0) {
            play(index);
        }
    }

    private void play(int index) {
        videoIndex = index;
        videoView.setVideoPath(videoList.get(index).getData());
        videoView.start();
    }

    @Override
    public void onSingleTap() {
        if (mediaController.isShowing()) {
            mediaController.hide();
        } else {
            mediaController.show();
        }
    }

    @Override
    public void onHorizontalScroll(boolean movingForward) {
        int position = videoView.getCurrentPosition() + (movingForward ? SEEK_STEP_MS : -SEEK_STEP_MS);
        videoView.seekTo(Math.max(0, position));
    }

    /**
     * Changes Settings.System's screen brightness (0 to 255) by percent of the full range, up for
     * direction 1 and down for -1.
     */
    @Override
    public void onVerticalScroll(float percent, int direction) {
        ContentResolver resolver = getContentResolver();
        int brightness = Settings.System.getInt(resolver, Settings.System.SCREEN_BRIGHTNESS, 128)
                + Math.round(direction * percent * 255);
        Settings.System.putInt(resolver, Settings.System.SCREEN_BRIGHTNESS, Math.max(0, Math.min(255, brightness)));
    }

    /**
     * Turns touches on the video into VideoGestureListener calls: a confirmed single tap, and a
     * scroll that is horizontal (seek) or vertical (brightness, as a share of the view's height).
     */
    private static class PlayerGestureListener extends GestureDetector.SimpleOnGestureListener {
        final VideoGestureListener listener;
        final View view;

        private PlayerGestureListener(VideoGestureListener listener, View view) {
            this.listener = listener;
            this.view = view;
        }

        @Override
        public boolean onDown(MotionEvent e) {
            return true;
        }

        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            listener.onSingleTap();
            return true;
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            // distanceX is the last position less the new one: negative while the finger moves right.
            if (Math.abs(distanceX) > Math.abs(distanceY)) {
                listener.onHorizontalScroll(distanceX < 0);
            } else if (view.getHeight() > 0) {
                listener.onVerticalScroll(Math.abs(distanceY) / view.getHeight(), distanceY > 0 ? 1 : -1);
            }
            return true;
        }
    }
}
