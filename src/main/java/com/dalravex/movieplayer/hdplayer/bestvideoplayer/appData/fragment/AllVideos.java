/*
 * Shows every video found on the device in a one-column list that refreshes on swipe and opens the
 * player on tap. loadVideosAndFoldersList fetches the videos on a background task, sorts them by
 * name and copies them into a list with null ad slots spread through it. On the main thread it
 * then installs a fresh AllVideoAdapter over that list. Taps go through an item touch listener to
 * a gesture detector, which sends confirmed single taps to onClick and then to playVideo with the
 * row's adapter position. A swipe refresh runs AsyncDeleteFolders, whose completion reloads the
 * list and stops the spinner.
 */
package com.dalravex.movieplayer.hdplayer.bestvideoplayer.appData.fragment;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.SoundEffectConstants;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.core.view.GestureDetectorCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.dalravex.movieplayer.hdplayer.bestvideoplayer.R;
import com.dalravex.movieplayer.hdplayer.bestvideoplayer.appData.HDvp_Preferance;
import com.dalravex.movieplayer.hdplayer.bestvideoplayer.appData.HDvp_VideosAndFoldersUtility;
import com.dalravex.movieplayer.hdplayer.bestvideoplayer.appData.VideoPlayerActivity;
import com.dalravex.movieplayer.hdplayer.bestvideoplayer.appData.adapter.AllVideoAdapter;
import com.dalravex.movieplayer.hdplayer.bestvideoplayer.appData.model.videoModel;
import com.safedk.android.utils.Logger;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * onClick is not set on views here; RecyclerViewOnGestureListener calls it with the child view
 * under a confirmed tap.
 */
public class AllVideos extends Fragment implements SwipeRefreshLayout.OnRefreshListener, RecyclerView.OnItemTouchListener, View.OnClickListener {
    /**
     * List to hold all videos from phone
     */
    public List<videoModel> ADvpVideos = new ArrayList<>();
    /**
     * The plain sorted videos with no ad slots. Each load replaces this list, and onRefresh clears
     * and refills it. ADvpVideos, with its null slots, is the list that positions refer to and the
     * one handed to the player.
     */
    public List<videoModel> HDvpVideos = new ArrayList<>();
    View view;
    AllVideoAdapter HDvpVideosAdapter;
    RecyclerView allVideoList;
    /**
     * Variable for swipe refresh layout
     */
    public SwipeRefreshLayout swipeRefreshLayout;
    /**
     * {@link RecyclerView.LayoutManager} for organizing videos into a grid
     */
    private GridLayoutManager gridLayoutManager;
    /**
     * {@link GestureDetectorCompat} for allowing us to detect gestures and communicate them to the
     * {@link RecyclerView}
     */
    private GestureDetectorCompat gestureDetector;


    /**
     * Taken from the container in onCreateView. Every load, player start and permission check uses
     * it, so none of them can run before the view exists.
     */
    Context context;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @SuppressLint("StaticFieldLeak")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view =  inflater.inflate(R.layout.fragment_all_videos, container, false);
        context=container.getContext();
        // This starts before allVideoList is looked up. That works because onPostExecute is posted
        // to the main thread and cannot run until this method has returned.
        loadVideosAndFoldersList(false);
        allVideoList=view.findViewById(R.id.allVideoList);
        // A span count of 1 makes the grid a single-column list.
        gridLayoutManager = new GridLayoutManager(context, 1);
        allVideoList.setLayoutManager(gridLayoutManager);
        allVideoList.setHasFixedSize(true);
        // Touches are seen here and passed to gestureDetector in onInterceptTouchEvent; this is
        // how taps on rows are detected.
        allVideoList.addOnItemTouchListener(this);
        gestureDetector = new GestureDetectorCompat(context, new RecyclerViewOnGestureListener(this));

        // setting up swipe refresh layout and adding listeners
        swipeRefreshLayout = view.findViewById(R.id.swipe_refresh_layout);
        swipeRefreshLayout.setOnRefreshListener(this);
        // Posted so the call runs once the layout is attached, which leaves the spinner off on
        // first display.
        swipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                swipeRefreshLayout.setRefreshing(false);
            }
        });

        return view;
    }
    /**
     * Method for loading videos from phone
     */

    public void loadVideosAndFoldersList(final boolean refresh) {
        // The task fills lists of its own, and onPostExecute hands them over with the new adapter,
        // so the list the shown adapter and taps use never changes from the worker thread.
        final List<videoModel> adVideos = new ArrayList<>();
        // The Boolean given to execute arrives as booleans[0]. The task reports no progress and
        // returns no result.
        new AsyncTask<Boolean, Void, Void>() {
            //Method that loads all videos and arranges them
            boolean forceReload;
            List<videoModel> videos;

            @Override
            public void onPreExecute() {

            }

            @Override
            public Void doInBackground(Boolean... booleans) {
                forceReload = booleans[0];
                //Initializing list of videos
                videos = new HDvp_VideosAndFoldersUtility(context).fetchAllVideos();
                //sorting the list by name
                Collections.sort(videos, new NameComparator());
                // A null ad slot goes in before the video at each index i where i % 6 == 3. With
                // ten videos v0..v9 the list becomes v0 v1 v2 null v3 v4 v5 v6 v7 v8 null v9, so
                // the nulls sit at positions 3 and 10, then every seven after that (17, 24 and so
                // on).
                for (int i = 0; i<videos.size(); i++) {
                    // Each entry is a new videoModel with its fields copied from the fetched one,
                    // so the adapter's list shares no objects with videos.
                    videoModel item = new videoModel();
                    if(i!=0 && i%6==3) {
                        adVideos.add(null);
                    }
                    item.set_ID(videos.get(i).get_ID());
                    item.setData(videos.get(i).getData());
                    item.setDateAdded(videos.get(i).getDateAdded());
                    item.setDuration(videos.get(i).getDuration());
                    item.setMime(videos.get(i).getMime());
                    item.setName(videos.get(i).getName());
                    item.setResolution(videos.get(i).getResolution());
                    item.setSize(videos.get(i).getSize());
                    item.setSizeReadable(videos.get(i).getSizeReadable());
                    item.setTitle(videos.get(i).getTitle());

                    adVideos.add(item);
                }


                return null;
            }

            @Override
            public void onPostExecute(Void aVoid) {
                // Both lists are swapped only here, on the main thread, after the background work
                // has finished.
                HDvpVideos = videos;
                ADvpVideos = adVideos;
                // Each load builds a new adapter and attaches it, rather than notifying the one
                // already shown.
                HDvpVideosAdapter = new AllVideoAdapter(getActivity(),ADvpVideos);
                allVideoList.setAdapter(HDvpVideosAdapter);
            }

            /**
             * Class to arrange videos by name
             */
            class NameComparator implements Comparator<videoModel> {

                @Override
                public int compare(videoModel object1, videoModel object2) {
                    // String.compareTo is case-sensitive, so names starting with an uppercase
                    // letter sort before names starting with a lowercase one.
                    return object1.getName().compareTo(object2.getName());
                }


            }
        }.execute(refresh);
    }

    /**
     * Before the first load has finished there is no adapter to notify yet. The visible list is
     * rebuilt when AsyncDeleteFolders finishes and calls loadVideosAndFoldersList.
     */
    @Override
    public void onRefresh() {
        // clearing off all items on list
        HDvpVideos.clear();
        // reloading off items with fresh items
        List<videoModel> fetchedVideos = new HDvp_VideosAndFoldersUtility(context).fetchAllVideos();
        // This list stays empty when it goes to AsyncDeleteFolders, so params[0] there is this
        // empty list.
        List<String> folders = new ArrayList<>();


        // execute runs onPreExecute at once on this thread, which turns the spinner off. The next
        // line then turns it on, and finishDeletion turns it off again.
        new AsyncDeleteFolders(this).execute(folders);
        swipeRefreshLayout.setRefreshing(true);
        HDvpVideos.addAll(fetchedVideos);
        if (HDvpVideosAdapter != null) {
            HDvpVideosAdapter.notifyDataSetChanged();
        }

        Collections.sort(HDvpVideos, new Comparator<videoModel>() {
            @Override
            public int compare(videoModel object1, videoModel object2) {
                return object1.getName().compareTo(object2.getName());
            }
        });
    }

    @Override
    public void onClick(View v) {
        // v is null when the tap landed on no child view; then no sound plays and nothing starts.
        if (v != null) {
            v.playSoundEffect(SoundEffectConstants.CLICK);
        }
        int position = 0;
        if (v != null) {
            switch (v.getId()) {
                // Play video
                case R.id.video_item:
                    // This is the adapter position counting ad slots, or -1
                    // (RecyclerView.NO_POSITION) when the row is not bound; playVideo ignores
                    // negative positions.
                    position = allVideoList.getChildAdapterPosition(v);
                    playVideo(position);
                    break;
            }
        }
    }

    /**
     * position indexes ADvpVideos, null slots included. The player gets that same index together
     * with the whole list.
     */
    private void playVideo(int position) {
        if (position >= 0) {
            // Below Android M playback starts without a write-settings check and the played flag
            // is not stored. From M on, playback needs Settings.System.canWrite.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                Intent playerIntent = new Intent(context, VideoPlayerActivity.class);
                if (ADvpVideos.get(position).getData() != null) {
                    Bundle mBundle = new Bundle();
                    mBundle.putInt("video_index", position);
                    // ADvpVideos is always an ArrayList, either the initial one or the one built
                    // in loadVideosAndFoldersList, so the Serializable cast holds.
                    mBundle.putSerializable("video_list", (Serializable) ADvpVideos);
                    playerIntent.putExtra("video_info", mBundle);
                    safedk_Context_startActivity(context, playerIntent);
                    return;
                } else {
                    return;
                }
            } else if (Settings.System.canWrite(context)) {
                Intent playerIntent = new Intent(context, VideoPlayerActivity.class);
                if (ADvpVideos.get(position).getData() != null) {
                    Bundle mBundle = new Bundle();
                    mBundle.putInt("video_index", position);
                    mBundle.putSerializable("video_list", (Serializable) ADvpVideos);
                    playerIntent.putExtra("video_info", mBundle);
                    safedk_Context_startActivity(context, playerIntent);
                    // Marks this video's id as played; VideosAdapter reads the flag under the same
                    // string key.
                    HDvp_Preferance.setIsPlayVideo(context, true, "" + ADvpVideos.get(position).get_ID());
                    return;
                } else {
                    return;
                }
            } else {
                // Without write-settings permission, this opens the system screen for this package
                // and does not start the video, so the user has to tap again after granting it.
                Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS);
                intent.setData(Uri.parse("package:" + context.getPackageName()));
                safedk_AllVideos_startActivity(this, intent);
                Toast.makeText(context, "Please allow this permission after access video player", Toast.LENGTH_SHORT).show();
                return;
            }
        }
    }


    @Override
    public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
// calling on touch event method
        gestureDetector.onTouchEvent(e);
        // Returning false lets the RecyclerView go on handling scrolls itself; the detector only
        // watches the events.
        return false;
    }

    @Override
    public void onTouchEvent(RecyclerView rv, MotionEvent e) {

    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {

    }

    private static class RecyclerViewOnGestureListener extends GestureDetector.SimpleOnGestureListener {
        final AllVideos videos;

        private RecyclerViewOnGestureListener(AllVideos videos) {
            this.videos = videos;
        }

        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            // onSingleTapConfirmed fires only once a double tap is ruled out. Over empty space
            // findChildViewUnder returns null, which onClick accepts.
            videos.onClick(videos.allVideoList.findChildViewUnder
                    (e.getX(), e.getY()));
            return super.onSingleTapConfirmed(e);
        }
    }
    /**
     * As an inner class it can use the fragment's context and loadVideosAndFoldersList as well as
     * its own videos reference; at onRefresh that reference is the same fragment.
     */
    public class AsyncDeleteFolders extends AsyncTask<List<String>, Void, Void> {
        final AllVideos videos;

        public AsyncDeleteFolders(AllVideos allVideos) {
            this.videos = allVideos;
        }

        @Override
        public void onPreExecute() {
            videos.swipeRefreshLayout.setRefreshing(false);
        }

        /**
         * {@inheritDoc}
         */
        @Override
        @SafeVarargs
        public final Void doInBackground(List<String>... params) {
            // Runs on the worker thread; params[0] is the first list passed to execute.
            return deleteSelectedFolders(params);
        }

        /**
         * {@inheritDoc}
         */
        @Override
        public void onPostExecute(Void aVoid) {
            finishDeletion(aVoid);
        }

        /**
         * Method for deleting selected folders, meant to be run in background thread
         *
         * @param params The list of folders to be deleted
         */
        @SafeVarargs
        @TargetApi(Build.VERSION_CODES.KITKAT)
        public final Void deleteSelectedFolders(List<String>... params) {
            // delete the selected folders
            new HDvp_VideosAndFoldersUtility(context).deleteFolders(params[0]);

            return null;
        }

        /**
         * Runs on the main thread after the background step. It starts a new asynchronous load and
         * stops the spinner right away, not when that load finishes.
         */
        public void finishDeletion(Void result) {
            // reload the videos
            loadVideosAndFoldersList(true);
            videos.swipeRefreshLayout.setRefreshing(false);

        }
    }
    /**
     * Logs a fixed call marker through Logger, returns without action on a null intent, and
     * otherwise starts the intent from the fragment.
     */
    public static void safedk_AllVideos_startActivity(AllVideos allVideos, Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Lcom/dalravex/movieplayer/hdplayer/bestvideoplayer/appData/fragment/AllVideos;->startActivity(Landroid/content/Intent;)V");
        if (intent == null)
            return;
        allVideos.startActivity(intent);
    }
    /**
     * Does the same, but starts the intent from a Context; playVideo uses it with the fragment's
     * context.
     */
    public static void safedk_Context_startActivity(Context context, Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Context;->startActivity(Landroid/content/Intent;)V");
        if (intent == null)
            return;
        context.startActivity(intent);
        
    }
}
