/*
 * Imitates the device's media provider with one in-memory SQLite video table that scan() fills,
 * and gives a duration and resolution only for MP4 files.
 */
package standin;

import android.content.ContentProvider;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.charset.StandardCharsets;
import java.util.Locale;

/**
 * Stand-in for the device's media provider (MediaStore), a host part that Robolectric lacks: a
 * ContentProvider for the "media" authority, backed by SQLite, holding the MediaStore.Video
 * columns the app reads. Tests and the start register it with
 * Robolectric.setupContentProvider(MediaStoreStandIn.class, "media") and fill it with scan(), as
 * the device's media scanner would.
 */
public class MediaStoreStandIn extends ContentProvider {
    private SQLiteDatabase db;

    @Override
    public boolean onCreate() {
        db = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE video (_id INTEGER PRIMARY KEY AUTOINCREMENT, _data TEXT UNIQUE,"
                + " _display_name TEXT, title TEXT, mime_type TEXT, _size INTEGER, date_added INTEGER,"
                + " duration INTEGER, resolution TEXT)");
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
        if (uri.getPathSegments().size() > 3) {
            selection = "_id = ?";
            args = new String[]{uri.getLastPathSegment()};
        }
        // Every URI reads the one video table, unlike the real provider, which keeps images, audio
        // and video apart; a URI with more than three path segments selects one row by its id.
        return db.query("video", projection, selection, args, null, null, sortOrder);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return ContentUris.withAppendedId(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, db.insert("video", null, values));
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        if (uri.getPathSegments().size() > 3) {
            selection = "_id = ?";
            args = new String[]{uri.getLastPathSegment()};
        }
        return db.delete("video", selection, args);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        // The id in an item URI is ignored here, unlike the real provider, which limits the update
        // to that row.
        return db.update("video", values, selection, args);
    }

    @Override
    public String getType(Uri uri) {
        // Always null here, unlike the real provider, which answers a MIME type for the URIs it
        // serves.
        return null;
    }

    /**
     * The media scanner's part: one row per video file under dir, with its size, date and type,
     * and for MP4 files the duration and resolution read from the file's header.
     */
    public static void scan(ContentResolver resolver, File dir) throws IOException {
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            String name = file.getName();
            String extension = name.substring(name.lastIndexOf('.') + 1).toLowerCase(Locale.ROOT);
            String mime = mimeType(extension);
            if (file.isDirectory()) {
                scan(resolver, file);
            } else if (mime != null) {
                ContentValues values = new ContentValues();
                values.put("_data", file.getAbsolutePath());
                values.put("_display_name", name);
                values.put("title", name.substring(0, name.lastIndexOf('.')));
                values.put("mime_type", mime);
                values.put("_size", file.length());
                values.put("date_added", file.lastModified() / 1000);
                if (mime.equals("video/mp4")) {
                    try (RandomAccessFile f = new RandomAccessFile(file, "r")) {
                        readMp4(f, 0, f.length(), values);
                    }
                }
                resolver.insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
            }
        }
    }

    private static String mimeType(String extension) {
        switch (extension) {
            case "mp4": return "video/mp4";
            case "mkv": return "video/x-matroska";
            case "avi": return "video/x-msvideo";
            case "webm": return "video/webm";
            case "flv": return "video/x-flv";
            case "mpeg": return "video/mpeg";
            case "3gp": return "video/3gpp";
            case "mov": return "video/quicktime";
            default: return null;
        }
    }

    /** Walks the MP4 boxes: moov/mvhd gives the duration, the first moov/trak/tkhd with a size the resolution. */
    private static void readMp4(RandomAccessFile f, long start, long end, ContentValues values) throws IOException {
        long pos = start;
        while (pos + 8 <= end) {
            f.seek(pos);
            long size = f.readInt() & 0xffffffffL;
            byte[] typeBytes = new byte[4];
            f.readFully(typeBytes);
            String type = new String(typeBytes, StandardCharsets.US_ASCII);
            int header = 8;
            if (size == 1) {
                size = f.readLong();
                header = 16;
            } else if (size == 0) {
                size = end - pos;
            }
            if (size < header) {
                return;
            }
            if (type.equals("moov") || type.equals("trak")) {
                readMp4(f, pos + header, pos + size, values);
            } else if (type.equals("mvhd")) {
                int version = f.read();
                f.skipBytes(3 + (version == 1 ? 16 : 8));
                long timescale = f.readInt() & 0xffffffffL;
                long duration = version == 1 ? f.readLong() : f.readInt() & 0xffffffffL;
                if (timescale > 0) {
                    values.put("duration", duration * 1000 / timescale);
                }
            } else if (type.equals("tkhd") && !values.containsKey("resolution")) {
                int version = f.read();
                f.skipBytes(3 + (version == 1 ? 32 : 20) + 52);
                int width = f.readInt() >>> 16;
                int height = f.readInt() >>> 16;
                if (width > 0 && height > 0) {
                    values.put("resolution", width + "x" + height);
                }
            }
            pos += size;
        }
    }
}
