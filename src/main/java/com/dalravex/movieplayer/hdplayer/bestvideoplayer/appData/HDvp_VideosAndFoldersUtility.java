/*
 * Reads every video row of the external MediaStore table into videoModel objects, with duration
 * and size turned into display strings. The folder list, the per-folder list and folder deletion
 * all rerun that one full query, then group or filter by each file's parent directory rather than
 * querying per folder. deleteFolders uses the per-folder list to drop media rows before it deletes
 * files. The Context given to the constructor is the only state.
 */
package com.dalravex.movieplayer.hdplayer.bestvideoplayer.appData;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import com.dalravex.movieplayer.hdplayer.bestvideoplayer.appData.model.VideoFolder;
import com.dalravex.movieplayer.hdplayer.bestvideoplayer.appData.model.videoModel;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Reads the device's videos and their folders from MediaStore.Video.
 */
public class HDvp_VideosAndFoldersUtility {
    /**
     * fetchAllVideos reads these by index, 0 for _ID through 8 for TITLE, so adding or moving a
     * column means changing those indexes with it.
     */
    private static final String[] COLUMNS = {MediaStore.Video.Media._ID, MediaStore.Video.Media.DATA,
            MediaStore.Video.Media.DATE_ADDED, MediaStore.Video.Media.DURATION, MediaStore.Video.Media.MIME_TYPE,
            MediaStore.Video.Media.DISPLAY_NAME, MediaStore.Video.Media.RESOLUTION, MediaStore.Video.Media.SIZE,
            MediaStore.Video.Media.TITLE};
    private final Context context;

    public HDvp_VideosAndFoldersUtility(Context context) {
        this.context = context;
    }

    /**
     * The sort order is null, so the list comes in the provider's order; a null cursor or a table
     * with no rows gives an empty list.
     */
    public List<videoModel> fetchAllVideos() {
        List<videoModel> videos = new ArrayList<>();
        try (Cursor cursor = context.getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, COLUMNS,
                null, null, null)) {
            while (cursor != null && cursor.moveToNext()) {
                videoModel video = new videoModel();
                video.set_ID(cursor.getLong(0));
                video.setData(cursor.getString(1));
                video.setDateAdded(cursor.getLong(2));
                // The column holds milliseconds, so 30000 becomes "00:30".
                video.setDuration(readableDuration(cursor.getLong(3)));
                video.setMime(cursor.getString(4));
                video.setName(cursor.getString(5));
                video.setResolution(cursor.getString(6));
                video.setSize(cursor.getLong(7));
                video.setSizeReadable(readableSize(cursor.getLong(7)));
                video.setTitle(cursor.getString(8));
                videos.add(video);
            }
        }
        return videos;
    }

    /**
     * One folder per directory that directly holds videos, with its video count and total size,
     * in the order the media store lists them.
     */
    public List<VideoFolder> fetchAllFolders() {
        // Keyed by directory path, so videos of one directory merge into one folder, and insertion
        // order keeps each folder where its first video came.
        Map<String, VideoFolder> folders = new LinkedHashMap<>();
        for (videoModel video : fetchAllVideos()) {
            // Only the direct parent counts: movies/sub/g.mp4 forms a folder "sub" of its own and
            // adds nothing to movies.
            File dir = new File(video.getData()).getParentFile();
            VideoFolder folder = folders.get(dir.getPath());
            if (folder == null) {
                folder = new VideoFolder();
                folder.setName(dir.getName());
                folder.setPath(dir.getPath());
                folders.put(dir.getPath(), folder);
            }
            folder.videosPP();
            folder.sizePP(video.getSize());
        }
        return new ArrayList<>(folders.values());
    }

    /**
     * The videos directly in the folder, not those of its subfolders.
     */
    public List<videoModel> fetchVideosByFolder(String folderPath) {
        List<videoModel> videos = new ArrayList<>();
        for (videoModel video : fetchAllVideos()) {
            // Plain string equality with File.getParent, so folderPath must come in that same
            // form; a trailing separator matches no video.
            if (new File(video.getData()).getParent().equals(folderPath)) {
                videos.add(video);
            }
        }
        return videos;
    }

    /**
     * Deletes each listed folder: the media rows of its videos, its files, then the folder.
     */
    public void deleteFolders(List<String> folderPaths) {
        for (String folderPath : folderPaths) {
            // The media rows go first, while their paths still match this folder; each row is
            // addressed by its _ID appended to EXTERNAL_CONTENT_URI.
            for (videoModel video : fetchVideosByFolder(folderPath)) {
                context.getContentResolver().delete(ContentUris.withAppendedId(
                        MediaStore.Video.Media.EXTERNAL_CONTENT_URI, video.get_ID()), null, null);
            }
            // listFiles gives null when the path is not a readable directory; then only the
            // directory delete below is tried.
            File[] files = new File(folderPath).listFiles();
            if (files != null) {
                for (File file : files) {
                    file.delete();
                }
            }
            new File(folderPath).delete();
        }
    }

    /** 75000 ms gives "01:15", an hour or more "1:02:05". */
    static String readableDuration(long millis) {
        long seconds = millis / 1000;
        // 3725 s is an hour or more: 3725/3600 = 1, 3725/60%60 = 2 and 3725%60 = 5 give "1:02:05";
        // below an hour the minutes don't wrap, so 3599 s is "59:59".
        if (seconds >= 3600) {
            return String.format(Locale.US, "%d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60);
        }
        return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }

    /** 2048 bytes gives "2.0 KB". */
    static String readableSize(long bytes) {
        if (bytes < 1024) {
            return bytes + " B";
        }
        // The whole power of 1024 the size reaches: 2048 gives 1.1, so 1 and K; 5000000 gives
        // about 2.2, so 2 and M, and 5000000/1048576 prints "4.8 MB".
        int unit = (int) (Math.log(bytes) / Math.log(1024));
        return String.format(Locale.US, "%.1f %sB", bytes / Math.pow(1024, unit), "KMGTPE".charAt(unit - 1));
    }
}
