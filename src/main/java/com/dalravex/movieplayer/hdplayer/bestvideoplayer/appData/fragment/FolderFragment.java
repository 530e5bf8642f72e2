/*
 * Lists the device's video folders in a one-column RecyclerView and opens VideoListActivity for a
 * tapped folder. onCreateView inflates the layout and starts loadVideosAndFoldersList. Its
 * AsyncTask fetches all videos into the static HDvpVideos and all folders, sorts the folders by
 * name and copies them into a second list with null ad slots. Back on the main thread it installs
 * a new FoldersAdapter over that second list. Taps reach onClick through a gesture detector fed by
 * onInterceptTouchEvent, not through click listeners on the rows. A swipe refresh clears both
 * lists, fetches again on the calling thread and runs AsyncDeleteFolders, whose completion starts
 * another full load.
 */
package com.dalravex.movieplayer.hdplayer.bestvideoplayer.appData.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.SoundEffectConstants;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.view.GestureDetectorCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.dalravex.movieplayer.hdplayer.bestvideoplayer.R;
import com.dalravex.movieplayer.hdplayer.bestvideoplayer.appData.HDvp_VideosAndFoldersUtility;
import com.dalravex.movieplayer.hdplayer.bestvideoplayer.appData.VideoListActivity;
import com.dalravex.movieplayer.hdplayer.bestvideoplayer.appData.adapter.FoldersAdapter;
import com.dalravex.movieplayer.hdplayer.bestvideoplayer.appData.model.VideoFolder;
import com.dalravex.movieplayer.hdplayer.bestvideoplayer.appData.model.videoModel;
import com.safedk.android.utils.Logger;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class FolderFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener, RecyclerView.OnItemTouchListener, View.OnClickListener {
    /**
     * Static, so every instance of the fragment shares it; each load and each refresh overwrites
     * it with a fresh fetch.
     */
    public static List<videoModel> HDvpVideos = new ArrayList<>();
    /**
     * The list the adapter shows: copies of the sorted folders with a null at each ad slot, so its
     * positions are the ones onClick reads.
     */
    public List<VideoFolder> ADvpFolders = new ArrayList<>();
    Context context;
    /**
     * The sorted folders without ad slots; once a slot has been inserted, positions here run
     * behind those in ADvpFolders.
     */
    public List<VideoFolder> HDvpFolders = new ArrayList<>();
    public FoldersAdapter HDvpFoldersAdapter;
    private GestureDetectorCompat gestureDetector;
    /**
     * Layout manager state, saved right after a folder is opened.
     */
    public Parcelable lastscrollingposition;
    RecyclerView folderList;
    View view1;
    public SwipeRefreshLayout swipeRefreshLayout;

    private static class RecyclerViewOnGestureListener extends GestureDetector.SimpleOnGestureListener {
        final FolderFragment fragment;

        private RecyclerViewOnGestureListener(FolderFragment folderFragment) {
            this.fragment = folderFragment;
        }

        @Override
        public boolean onSingleTapConfirmed(MotionEvent motionEvent) {
            // onSingleTapConfirmed fires only after the double-tap timeout passes without a second
            // tap, so a double tap opens nothing; findChildViewUnder returns null over empty
            // space, and onClick ignores null.
            this.fragment.onClick(this.fragment.folderList.findChildViewUnder(motionEvent.getX(), motionEvent.getY()));
            return super.onSingleTapConfirmed(motionEvent);
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        this.view1 = layoutInflater.inflate(R.layout.fragment_folder, viewGroup, false);
        // Set before the load starts, because the background task builds its utility from this
        // context.
        this.context = viewGroup.getContext();
        // The task's onPostExecute runs on the main thread after this method returns, so
        // folderList, assigned below, is in place when the adapter is set.
        loadVideosAndFoldersList(false);
        this.folderList = this.view1.findViewById(R.id.folderList);
        this.folderList.setLayoutManager(new GridLayoutManager(this.context, 1));
        this.folderList.setHasFixedSize(true);
        // With the fragment as item touch listener, every touch on the list passes through
        // onInterceptTouchEvent into the gesture detector.
        this.folderList.addOnItemTouchListener(this);
        this.gestureDetector = new GestureDetectorCompat(this.context, new RecyclerViewOnGestureListener(this));
        this.swipeRefreshLayout = this.view1.findViewById(R.id.swipe_refresh_layout);
        this.swipeRefreshLayout.setOnRefreshListener(this);
        // Posted, so it runs on the main thread after the current work and the spinner is off when
        // the view first shows.
        this.swipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                FolderFragment.this.swipeRefreshLayout.setRefreshing(false);
            }
        });
        return this.view1;
    }

    /**
     * Fills new folder lists in the background. They replace HDvpFolders and ADvpFolders, together
     * with the adapter, only in onPostExecute, on the main thread.
     */
    public void loadVideosAndFoldersList(boolean refresh) {
        // Filled by the background step and handed to the fragment only in onPostExecute.
        final List<VideoFolder> adFolders = new ArrayList<>();
        new AsyncTask<Boolean, Void, Void>() {
            boolean refreshRequested;
            FolderFragment fragment;
            List<VideoFolder> folders;

            @Override
            public void onPreExecute() {
            }

            public Void loadInBackground(Boolean... booleans) {
                this.refreshRequested = booleans[0];
                HDvp_VideosAndFoldersUtility HDvpVideosAndFoldersUtility = new HDvp_VideosAndFoldersUtility(FolderFragment.this.context);
                FolderFragment.HDvpVideos = HDvpVideosAndFoldersUtility.fetchAllVideos();
                this.folders = HDvpVideosAndFoldersUtility.fetchAllFolders();
                // String.compareTo orders by character code, so for example "Zoo" sorts before
                // "apple".
                Collections.sort(this.folders, new Comparator<VideoFolder>() {
                    @Override
                    public int compare(VideoFolder videoFolder, VideoFolder videoFolder2) {
                        return videoFolder.getName().compareTo(videoFolder2.getName());
                    }
                });
                // A null goes in before the folder at sorted index 3, 9, 15 and so on; 10 folders
                // become indices 0 to 2, null, 3 to 8, null, 9, which is twelve entries.
                for (int i = 0; i < this.folders.size(); i++) {
                    // Each entry is a new VideoFolder that copies five fields, so the adapter's
                    // entries are separate objects from those in folders.
                    VideoFolder videoFolder = new VideoFolder();
                    // a null entry marks an ad slot in the list
                    if (i != 0 && i % 6 == 3) {
                        adFolders.add(null);
                    }
                    videoFolder.setTotalVideos(this.folders.get(i).getTotalVideos());
                    videoFolder.setTotalSize(this.folders.get(i).getTotalSize());
                    videoFolder.setPath(this.folders.get(i).getPath());
                    videoFolder.setNewFolder(this.folders.get(i).getNewFolder());
                    videoFolder.setName(this.folders.get(i).getName());
                    adFolders.add(videoFolder);
                }
                return null;
            }

            @Override
            public void onPostExecute(Void result) {
                // A fragment that was replaced before its load ended has no activity and no list.
                if (!FolderFragment.this.isAdded()) {
                    return;
                }
                // The fields are replaced, not changed in place, and a new adapter is built each
                // time, so an old adapter keeps its old list.
                FolderFragment.this.HDvpFolders = this.folders;
                FolderFragment.this.ADvpFolders = adFolders;
                FolderFragment.this.HDvpFoldersAdapter = new FoldersAdapter(FolderFragment.this.getActivity(), FolderFragment.this.ADvpFolders);
                FolderFragment.this.folderList.setAdapter(FolderFragment.this.HDvpFoldersAdapter);
            }

            @Override
            public Void doInBackground(Boolean... booleans) {
                // Runs on AsyncTask's worker thread; execute uses the default serial executor, so
                // loads and the delete task run one after another.
                return loadInBackground(booleans);
            }
        }.execute(refresh);
    }

    @Override
    public void onRefresh() {
        this.swipeRefreshLayout.setRefreshing(true);
        // Clearing ADvpFolders also empties the list the current adapter holds, since it is the
        // same object.
        this.HDvpFolders.clear();
        this.ADvpFolders.clear();
        HDvp_VideosAndFoldersUtility HDvpVideosAndFoldersUtility = new HDvp_VideosAndFoldersUtility(this.context);
        HDvpVideos = HDvpVideosAndFoldersUtility.fetchAllVideos();
        // Fetched on the calling thread; this sorted list is replaced again when the reload
        // started by AsyncDeleteFolders finishes.
        this.HDvpFolders = HDvpVideosAndFoldersUtility.fetchAllFolders();
        ArrayList<String> arrayList = new ArrayList<>();
        // Runs with an empty list of paths; its onPostExecute starts loadVideosAndFoldersList,
        // which installs the refreshed adapter.
        new AsyncDeleteFolders(this).execute(arrayList);
        Collections.sort(this.HDvpFolders, new Comparator<VideoFolder>() {
            @Override
            public int compare(VideoFolder videoFolder, VideoFolder videoFolder2) {
                return videoFolder.getName().compareTo(videoFolder2.getName());
            }
        });
        // ADvpFolders was just cleared, so the list shows empty until the reload installs a new
        // adapter. Before the first load has ended there is no adapter yet.
        if (this.HDvpFoldersAdapter != null) {
            this.HDvpFoldersAdapter.notifyDataSetChanged();
        }
        this.swipeRefreshLayout.setRefreshing(false);
    }

    /**
     * Passes the first list given to execute to deleteFolders on the worker thread, then reloads;
     * when created from onRefresh, fragment and FolderFragment.this are the same object.
     */
    public class AsyncDeleteFolders extends AsyncTask<List<String>, Void, Void> {
        final FolderFragment fragment;

        public AsyncDeleteFolders(FolderFragment folderFragment) {
            this.fragment = folderFragment;
        }

        @Override
        public void onPreExecute() {
            this.fragment.swipeRefreshLayout.setRefreshing(false);
        }

        @SafeVarargs
        public final Void deleteFoldersInBackground(List<String>... lists) {
            new HDvp_VideosAndFoldersUtility(FolderFragment.this.context).deleteFolders(lists[0]);
            return null;
        }

        public void onFoldersDeleted(Void result) {
            // The reload runs after deletion, so the new lists are fetched once deleteFolders has
            // returned.
            FolderFragment.this.loadVideosAndFoldersList(true);
            this.fragment.swipeRefreshLayout.setRefreshing(false);
        }

        @Override
        public void onPostExecute(Void result) {
            onFoldersDeleted(result);
        }

        @Override
        @SafeVarargs
        public final Void doInBackground(List<String>... lists) {
            return deleteFoldersInBackground(lists);
        }
    }

    @Override
    public void onClick(View view) {
        if (view != null) {
            view.playSoundEffect(SoundEffectConstants.CLICK);
        }
        if (view != null) {
            // Only views with the folder_item id open a folder.
            if (view.getId() == R.id.folder_item) {
                // The position counts ad slots in ADvpFolders: with a slot before sorted index 3,
                // tapping the fourth folder row gives position 4.
                int childAdapterPosition = this.folderList.getChildAdapterPosition(view);
                // A row has no position (-1) after a refresh emptied the list and before it is
                // laid out.
                if (childAdapterPosition < 0) {
                    return;
                }
                Intent intent = new Intent(this.context, VideoListActivity.class);
                intent.putExtra("folder_path", this.ADvpFolders.get(childAdapterPosition).getPath());
                intent.putExtra("folder_name", this.ADvpFolders.get(childAdapterPosition).getName());
                // Carries the adapter position, not the index in HDvpFolders.
                intent.putExtra("folder_position", childAdapterPosition);
                safedk_Context_startActivity(this.context, intent);
                // Saved after startActivity, so it holds the scroll state at the moment the folder
                // was opened.
                this.lastscrollingposition = this.folderList.getLayoutManager().onSaveInstanceState();
            }
        }
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }

    @Override
    public void onTouchEvent(RecyclerView recyclerView, MotionEvent motionEvent) {
    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView recyclerView, MotionEvent motionEvent) {
        // The detector sees every event; returning false leaves scrolling and all other handling
        // to the RecyclerView.
        this.gestureDetector.onTouchEvent(motionEvent);
        return false;
    }

    /**
     * Logs the call through Logger, skips a null intent, then starts the activity from the given
     * context.
     */
    public static void safedk_Context_startActivity(Context context, Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Context;->startActivity(Landroid/content/Intent;)V");
        if (intent == null) {
            return;
        }
        context.startActivity(intent);
    }
}
