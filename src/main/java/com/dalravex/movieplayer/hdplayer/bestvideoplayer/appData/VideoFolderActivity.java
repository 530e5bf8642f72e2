/*
 * Shows the device's video folders in a RecyclerView and opens VideoListActivity for a tapped
 * folder. A background AsyncTask fills the static HDvpVideos list and a folder list sorted by
 * name, then installs a FoldersAdapter and wires the grid/list toggle. Taps do not use per-item
 * click listeners: an item touch listener feeds a gesture detector, and its confirmed single tap
 * calls onClick with the row under the finger. Swipe-to-refresh refetches into HDvpFolders, then
 * runs AsyncDeleteFolders, and when that finishes everything is reloaded through the same
 * background task.
 */
package com.dalravex.movieplayer.hdplayer.bestvideoplayer.appData;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.SoundEffectConstants;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.GestureDetectorCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.dalravex.movieplayer.hdplayer.bestvideoplayer.R;
import com.dalravex.movieplayer.hdplayer.bestvideoplayer.appData.adapter.FoldersAdapter;
import com.dalravex.movieplayer.hdplayer.bestvideoplayer.appData.model.VideoFolder;
import com.dalravex.movieplayer.hdplayer.bestvideoplayer.appData.model.videoModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class VideoFolderActivity extends AppCompatActivity implements SwipeRefreshLayout.OnRefreshListener,
    RecyclerView.OnItemTouchListener, View.OnClickListener {
  /**
   * Static so VideoListActivity can reuse the full video list when it gets no folder path; each
   * load and each refresh replaces it with a new list.
   */
  public static List<videoModel> HDvpVideos = new ArrayList<videoModel>();
  public RecyclerView rvFolders;
  public FoldersAdapter HDvpFoldersAdapter;
  public List<VideoFolder> HDvpFolders = new ArrayList<>();
  public GridLayoutManager gridLayoutManager;
  public ImageView imgGridList;
  /**
   * True means three columns; the toggle flips it and rebuilds both the adapter and the layout
   * manager.
   */
  public boolean isLayoutGridList = true;
  /**
   * Layout manager state captured at the moment a folder is opened.
   */
  public Parcelable lastscrollingposition;
  public SwipeRefreshLayout swipeRefreshLayout;
  ImageView back1;
  private GestureDetectorCompat gestureDetector;


  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_video_folder);
    back1 = findViewById(R.id.back1);
    back1.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        onBackPressed();
      }
    });

    // Started before the views below are looked up, but onPostExecute runs later on the main
    // thread, after onCreate returns, so rvFolders and imgGridList are set by then.
    loadVideosAndFoldersList(false);

    rvFolders = findViewById(R.id.rv_folders);
    imgGridList = findViewById(R.id.imgGridList);

    gridLayoutManager = new GridLayoutManager(VideoFolderActivity.this, 3);
    rvFolders.setLayoutManager(gridLayoutManager);
    rvFolders.setHasFixedSize(true);
    // The activity intercepts touches itself so that taps go through gestureDetector; see
    // onInterceptTouchEvent.
    rvFolders.addOnItemTouchListener(VideoFolderActivity.this);
    gestureDetector = new GestureDetectorCompat(VideoFolderActivity.this,
        new RecyclerViewOnGestureListener(VideoFolderActivity.this));
    swipeRefreshLayout = findViewById(R.id.swipe_refresh_layout);
    swipeRefreshLayout.setOnRefreshListener(VideoFolderActivity.this);

    // Posted to the view's queue so the spinner is turned off once the layout is attached.
    swipeRefreshLayout.post(new Runnable() {
      @Override
      public void run() {
        swipeRefreshLayout.setRefreshing(false);
      }
    });
  }

  /**
   * The flag reaches the task as its single Boolean argument: onCreate passes false and the delete
   * task's completion passes true.
   */
  public void loadVideosAndFoldersList(final boolean isOnSwipeToRefresh) {
    new AsyncTask<Boolean, Void, Void>() {
      @Override
      public void onPreExecute() {
      }


      boolean isOnSwipeToRefresh;
      List<VideoFolder> folders;

      // Fetching all videos and folders in background thread
      @Override
      public Void doInBackground(Boolean... booleans) {

        isOnSwipeToRefresh = booleans[0];
        HDvp_VideosAndFoldersUtility HDvpVideosAndFoldersUtility = new HDvp_VideosAndFoldersUtility(VideoFolderActivity.this);
        // Fetching all videos
        HDvpVideos = HDvpVideosAndFoldersUtility.fetchAllVideos();
        //  Fetching all HDvpFolders
        // The task's own list, which replaces HDvpFolders on the main thread in onPostExecute
        folders = HDvpVideosAndFoldersUtility.fetchAllFolders();
        // Sorting the folders in ascending of their name
        Collections.sort(folders, new NameComparator());

        return null;
      }

      // Publish result in GUI thread
      @Override
      public void onPostExecute(Void aVoid) {

        // The reference is swapped here, on the main thread, so the adapter is only ever given a
        // list whose filling and sorting have finished.
        HDvpFolders = folders;
        // Creating an instance of FoldersAdapter class to set data to the folders list
        HDvpFoldersAdapter = new FoldersAdapter(VideoFolderActivity.this, HDvpFolders);

        rvFolders.setAdapter(HDvpFoldersAdapter);

        // The listener is set again on every load. Each toggle builds a fresh adapter over the
        // current HDvpFolders and a new layout manager, so the span count alternates between 3 and
        // 1.
        imgGridList.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            isLayoutGridList = !isLayoutGridList;
            if (isLayoutGridList) {
              HDvpFoldersAdapter = new FoldersAdapter(VideoFolderActivity.this, HDvpFolders);
              gridLayoutManager = new GridLayoutManager(VideoFolderActivity.this, 3);
              imgGridList.setImageResource(R.drawable.icon_grid);
            } else {
              HDvpFoldersAdapter = new FoldersAdapter(VideoFolderActivity.this, HDvpFolders);
              gridLayoutManager = new GridLayoutManager(VideoFolderActivity.this, 1);
              imgGridList.setImageResource(R.drawable.icon_list);
            }


            rvFolders.setLayoutManager(gridLayoutManager);
            rvFolders.setAdapter(HDvpFoldersAdapter);
          }

        });


      }

      class NameComparator implements Comparator<VideoFolder> {

        @Override
        public int compare(VideoFolder o1, VideoFolder o2) {
          // Case-sensitive String order, so "Zoo" sorts before "apple" because 'Z' is 90 and 'a'
          // is 97.
          return o1.getName().compareTo(o2.getName());
        }
      }
    }.execute(isOnSwipeToRefresh);

  }


  @Override
  public void onClick(View view) {
    // findChildViewUnder returns null when a tap lands between rows, so every use of view is
    // guarded.
    if (view != null) {
      view.playSoundEffect(SoundEffectConstants.CLICK);
    }
    if (view != null && view.getId() == R.id.folder_item) {
      int pos = rvFolders.getChildAdapterPosition(view);
      // A row has no position (-1) after a refresh changed the list and before it is laid out.
      if (pos < 0) {
        return;
      }
      Intent videosIntent = new Intent(VideoFolderActivity.this, VideoListActivity.class);
      // The adapter position indexes HDvpFolders directly, so the adapter and the list must stay
      // in the same order.
      videosIntent.putExtra("folder_path", HDvpFolders.get(pos).getPath());
      videosIntent.putExtra("folder_name", HDvpFolders.get(pos).getName());
      videosIntent.putExtra("folder_position", pos);
      startActivity(videosIntent);
      lastscrollingposition = rvFolders.getLayoutManager().onSaveInstanceState();
    }

  }


  @Override
  public void onRefresh() {
    // Clears and then refills the same list object the current adapter was built with.
    HDvpFolders.clear();
    HDvp_VideosAndFoldersUtility HDvpVideosAndFoldersUtility = new HDvp_VideosAndFoldersUtility(this);
    // Fetching all videos
    HDvpVideos = HDvpVideosAndFoldersUtility.fetchAllVideos();
    //  Fetching all HDvpFolders
    List<VideoFolder> fetchedFolders = HDvpVideosAndFoldersUtility.fetchAllFolders();
    final List<String> folders = new ArrayList<>();

    // execute runs onPreExecute synchronously, and that hides the spinner. The next line then
    // shows it, and it is hidden again in onDeleteFinished.
    new AsyncDeleteFolders(VideoFolderActivity.this).execute(folders);

    swipeRefreshLayout.setRefreshing(true);


    HDvpFolders.addAll(fetchedFolders);
    // Before the first load has ended there is no adapter yet.
    if (HDvpFoldersAdapter != null) {
      HDvpFoldersAdapter.notifyDataSetChanged();
    }
    // Uses the same case-sensitive name order as NameComparator.
    Collections.sort(HDvpFolders, new Comparator<VideoFolder>() {

      @Override
      public int compare(VideoFolder o1, VideoFolder o2) {
        return o1.getName().compareTo(o2.getName());
      }
    });

  }

  /**
   * Runs deleteFolders off the main thread, then reloads the folders and hides the refresh
   * spinner.
   */
  public class AsyncDeleteFolders extends AsyncTask<List<String>, Void, Void> {
    final VideoFolderActivity activity;

    public AsyncDeleteFolders(VideoFolderActivity activity) {
      this.activity = activity;
    }

    @Override
    public void onPreExecute() {
      activity.swipeRefreshLayout.setRefreshing(false);

    }

    @SafeVarargs
    @Override
    public final Void doInBackground(List<String>... lists) {
      // lists[0] is the single list passed to execute.
      new HDvp_VideosAndFoldersUtility(VideoFolderActivity.this).deleteFolders(lists[0]);
      return null;
    }

    /**
     * Starts a new background load and hides the spinner at once, without waiting for that load.
     */
    public void onDeleteFinished(Void aVoid) {
      loadVideosAndFoldersList(true);
      activity.swipeRefreshLayout.setRefreshing(false);

    }

    @Override
    public void onPostExecute(Void aVoid) {
      onDeleteFinished(aVoid);
    }
  }


  /**
   * Static nested class holding an explicit activity reference. Only single taps confirmed as not
   * part of a double tap are forwarded.
   */
  private static class RecyclerViewOnGestureListener extends GestureDetector.SimpleOnGestureListener {
    final VideoFolderActivity activity;

    private RecyclerViewOnGestureListener(VideoFolderActivity activity) {
      this.activity = activity;
    }

    @Override
    public boolean onSingleTapConfirmed(MotionEvent e) {
      // The tapped view may be null; onClick checks for that.
      activity.onClick(activity.rvFolders.findChildViewUnder(e.getX(), e.getY()));


      return super.onSingleTapConfirmed(e);
    }
  }

  @Override
  public boolean onInterceptTouchEvent(@NonNull RecyclerView rv, MotionEvent e) {
    // Returning false leaves scrolling and flinging to the RecyclerView while the detector still
    // sees every event.
    gestureDetector.onTouchEvent(e);
    return false;
  }

  /**
   * Receives no events, because onInterceptTouchEvent never claims the gesture.
   */
  @Override
  public void onTouchEvent(@NonNull RecyclerView rv, MotionEvent e) {

  }

  @Override
  public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {

  }

}
