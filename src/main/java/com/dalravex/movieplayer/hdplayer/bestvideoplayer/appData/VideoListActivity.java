/*
 * Lists the videos of one folder, or all videos, and starts VideoPlayerActivity for the tapped
 * one. onCreate reads the folder path and name from the intent and fetches that folder's videos,
 * or falls back to VideoFolderActivity.HDvpVideos. It then copies them into ADvpVideos with null
 * entries inserted as gaps. Taps reach onClick through an item touch listener and a gesture
 * detector. playVideo hands the gapped list and the tapped adapter position to the player, and on
 * API 23 and later it first requires write-settings access.
 */
package com.dalravex.movieplayer.hdplayer.bestvideoplayer.appData;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.GestureDetectorCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dalravex.movieplayer.hdplayer.bestvideoplayer.R;
import com.dalravex.movieplayer.hdplayer.bestvideoplayer.appData.adapter.VideosAdapter;
import com.dalravex.movieplayer.hdplayer.bestvideoplayer.appData.model.videoModel;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class VideoListActivity extends AppCompatActivity implements RecyclerView.OnItemTouchListener, View.OnClickListener {
    VideosAdapter HDvpVideosAdapter;
    String folderName, folderPath;
    TextView iv_folder_name;
    int folderPosition;
    RecyclerView rv_videos;
    ImageView back2;
    /**
     * Source list: either freshly fetched for the folder or the shared static list from
     * VideoFolderActivity, which is not modified here.
     */
    private List<videoModel> HDvpVideos = new ArrayList<videoModel>();
    private GestureDetectorCompat gestureDetector;
    private List<videoModel> ADvpVideos = new ArrayList<videoModel>();  // Video list with null gaps inserted between items

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_list);
        back2 = findViewById(R.id.back2);
        back2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        //GETTING FOLDER PATH AND NAME
        folderPath = getIntent().getStringExtra("folder_path");
        folderName = getIntent().getStringExtra("folder_name");
        // Defaults to 0 when the extra is absent.
        folderPosition = getIntent().getIntExtra("folder_position", 0);
        iv_folder_name = findViewById(R.id.iv_folder_name);
        iv_folder_name.setText(folderName);
        rv_videos = findViewById(R.id.rv_videos);

        // Without a folder_path extra, every video already loaded by VideoFolderActivity is shown.
        if (folderPath != null) {
            //FOR FETCHING VIDEOS INSIDE A FOLDER CONTEXT AND FOLDER PATH
            HDvp_VideosAndFoldersUtility HDvpVideosAndFoldersUtility = new HDvp_VideosAndFoldersUtility(VideoListActivity.this);
            HDvpVideos = HDvpVideosAndFoldersUtility.fetchVideosByFolder(folderPath);
        } else {
            HDvpVideos = VideoFolderActivity.HDvpVideos;
        }

        // Each gap shifts later entries by one, so adapter positions index ADvpVideos and never
        // HDvpVideos.
        for (int i=0; i<HDvpVideos.size(); i++) {
            videoModel tempVideoModel = new videoModel();

            // A null goes before source index 3, 9, 15 and so on. With 10 videos the list is v0 v1
            // v2 null v3 to v8 null v9, 12 entries in all.
            if(i!=0){
                if (i % 6 == 3) {
                    ADvpVideos.add(null);
                }
            }

            // Field-by-field copy into a new model, so ADvpVideos entries are separate objects
            // from the source list. Any field not set here keeps its default.
            tempVideoModel.set_ID(HDvpVideos.get(i).get_ID());
            tempVideoModel.setData(HDvpVideos.get(i).getData());
            tempVideoModel.setDateAdded(HDvpVideos.get(i).getDateAdded());
            tempVideoModel.setDuration(HDvpVideos.get(i).getDuration());
            tempVideoModel.setMime(HDvpVideos.get(i).getMime());
            tempVideoModel.setName(HDvpVideos.get(i).getName());
            tempVideoModel.setResolution(HDvpVideos.get(i).getResolution());
            tempVideoModel.setSize(HDvpVideos.get(i).getSize());
            tempVideoModel.setSizeReadable(HDvpVideos.get(i).getSizeReadable());
            tempVideoModel.setTitle(HDvpVideos.get(i).getTitle());

            ADvpVideos.add(tempVideoModel);

        }


        // CREATING INSTANCE OF VideosAdapter CLASS TO SET DATA TO THE VIDEO LIST
        HDvpVideosAdapter = new VideosAdapter(VideoListActivity.this, ADvpVideos);
        rv_videos.setAdapter(HDvpVideosAdapter);
        rv_videos.setLayoutManager(new LinearLayoutManager(VideoListActivity.this));
        // Taps are routed through onInterceptTouchEvent to the gesture detector instead of
        // per-item click listeners.
        rv_videos.addOnItemTouchListener(VideoListActivity.this);
        gestureDetector = new GestureDetectorCompat(VideoListActivity.this,
                new RecyclerViewOnGestureListener(VideoListActivity.this));
    }


    @Override
    public void onClick(View view) {
        if (view != null && view.getId() == R.id.video_item) {
            // Returns -1 for a row with no adapter position; playVideo ignores negative values.
            int pos = rv_videos.getChildAdapterPosition(view);
            playVideo(pos);
        }

    }

    /**
     * The index is a position in ADvpVideos, gaps included, and is passed unchanged as video_index
     * together with that same list.
     */
    private void playVideo(int videoPostion) {
        if (videoPostion >= 0) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                Intent playVideo = new Intent(VideoListActivity.this, VideoPlayerActivity.class);
                // Only entries with a data path start playback.
                if (ADvpVideos.get(videoPostion).getData() != null) {
                    Bundle bundle = new Bundle();
                    bundle.putInt("video_index", videoPostion);
                    // ADvpVideos is an ArrayList, so the cast holds; the whole list, null gaps
                    // included, is sent.
                    bundle.putSerializable("video_list", (Serializable) ADvpVideos);
                    playVideo.putExtra("video_info", bundle);
                    startActivity(playVideo);
                }
            } else {
                // From API 23 on, writing system settings needs user approval. Without it no
                // playback starts, and the write-settings screen for this package opens instead.
                if (Settings.System.canWrite(this)) {
                    Intent playVideo = new Intent(VideoListActivity.this, VideoPlayerActivity.class);
                            if (ADvpVideos.get(videoPostion).getData() != null) {
                                Bundle bundle = new Bundle();
                                bundle.putInt("video_index", videoPostion);
                                bundle.putSerializable("video_list", (Serializable) ADvpVideos);
                                playVideo.putExtra("video_info", bundle);
                                startActivity(playVideo);
                                // Records the started video's ID, as a string, in the app's
                                // preferences.
                                HDvp_Preferance.setIsPlayVideo(VideoListActivity.this, true, ADvpVideos.get(videoPostion).get_ID() + "");
                            }

                } else {
                    Intent intent = new Intent(android.provider.Settings.ACTION_MANAGE_WRITE_SETTINGS);
                    intent.setData(Uri.parse("package:" + this.getPackageName()));
                    startActivity(intent);
                    Toast.makeText(this, "Please allow this permission after access video player", Toast.LENGTH_SHORT).show();

                }
            }

        }
    }

    /**
     * Same tap forwarding as in VideoFolderActivity: a confirmed single tap becomes onClick on the
     * row under it, which may be null.
     */
    private static class RecyclerViewOnGestureListener extends GestureDetector.SimpleOnGestureListener {
        final VideoListActivity activity;

        private RecyclerViewOnGestureListener(VideoListActivity activity) {
            this.activity = activity;
        }

        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            activity.onClick(activity.rv_videos.findChildViewUnder(e.getX(), e.getY()));
            return super.onSingleTapConfirmed(e);
        }


    }

    @Override
    public boolean onInterceptTouchEvent(@NonNull RecyclerView rv, MotionEvent e) {
        // Feeds the detector but returns false so the RecyclerView keeps handling scrolls.
        gestureDetector.onTouchEvent(e);
        return false;
    }

    @Override
    public void onTouchEvent(@NonNull RecyclerView rv, MotionEvent e) {

    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {

    }

}
