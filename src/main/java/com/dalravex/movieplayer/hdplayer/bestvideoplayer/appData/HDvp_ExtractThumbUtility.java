package com.dalravex.movieplayer.hdplayer.bestvideoplayer.appData;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;

public class HDvp_ExtractThumbUtility {

    /**
     * The video's content Uri in MediaStore, found by its path, or null when the media store has
     * no row for it.
     */
    public static Uri getVideoContentUri(Context context, File videoFile) {
        try (Cursor cursor = context.getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Video.Media._ID}, MediaStore.Video.Media.DATA + " = ?",
                new String[]{videoFile.getAbsolutePath()}, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                return ContentUris.withAppendedId(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, cursor.getLong(0));
            }
        }
        return null;
    }
}
