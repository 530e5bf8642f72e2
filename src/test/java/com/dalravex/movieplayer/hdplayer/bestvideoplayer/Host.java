package com.dalravex.movieplayer.hdplayer.bestvideoplayer;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AppOpsManager;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Looper;
import android.os.Process;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.robolectric.RuntimeEnvironment;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.concurrent.CountDownLatch;
import java.util.function.BooleanSupplier;

import standin.MediaStoreStandIn;

/** The host's part in tests: media files and the media store, the network, and waiting. */
public final class Host {
    public static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    /** Registers the media store stand-in and scans root into it, as the media scanner would. */
    public static void media(File root) throws IOException {
        Robolectric.setupContentProvider(MediaStoreStandIn.class, "media");
        MediaStoreStandIn.scan(context().getContentResolver(), root);
    }

    /**
     * A small library, registered: 0/{a,b}.mp4, Clips/e.mp4, movies/{c.mp4,d.mkv,h.mp4,i.mp4},
     * movies/sub/g.mp4 and zeta/f.mp4; a.mp4 lasts 30 s at 640x360, c.mp4 1:02:05 at 1920x1080.
     */
    public static File library(File root) throws IOException {
        mp4(new File(root, "0"), "a.mp4", 30, 640, 360);
        mp4(new File(root, "0"), "b.mp4", 75, 1280, 720);
        mp4(new File(root, "Clips"), "e.mp4", 5, 320, 240);
        File movies = new File(root, "movies");
        mp4(movies, "c.mp4", 3725, 1920, 1080);
        new FileOutputStream(new File(movies, "d.mkv")).close();
        mp4(movies, "h.mp4", 8, 320, 240);
        mp4(movies, "i.mp4", 9, 320, 240);
        mp4(new File(movies, "sub"), "g.mp4", 7, 320, 240);
        mp4(new File(root, "zeta"), "f.mp4", 6, 320, 240);
        media(root);
        return root;
    }

    /** A tap on the list's item at position, as a finger gives it, and the wait for the tap to be confirmed. */
    public static void tap(RecyclerView list, int position) {
        list.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idle();
        View item = list.getLayoutManager().findViewByPosition(position);
        float x = item.getLeft() + item.getWidth() / 2f;
        float y = item.getTop() + item.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** The text of the TextView with the id inside the list's item at position. */
    public static String text(RecyclerView list, int position, int id) {
        return ((TextView) list.getLayoutManager().findViewByPosition(position).findViewById(id)).getText().toString();
    }

    /** An MP4 file holding just the header boxes that give its duration and resolution. */
    public static File mp4(File dir, String name, int seconds, int width, int height) throws IOException {
        dir.mkdirs();
        File file = new File(dir, name);
        try (DataOutputStream out = new DataOutputStream(new FileOutputStream(file))) {
            out.writeInt(216);
            out.writeBytes("moov");
            out.writeInt(108);
            out.writeBytes("mvhd");
            out.write(new byte[12]);
            out.writeInt(1000);
            out.writeInt(seconds * 1000);
            out.write(new byte[80]);
            out.writeInt(100);
            out.writeBytes("trak");
            out.writeInt(92);
            out.writeBytes("tkhd");
            out.write(new byte[76]);
            out.writeInt(width << 16);
            out.writeInt(height << 16);
        }
        return file;
    }

    public static void denyWriteSettings() {
        writeSettings(AppOpsManager.MODE_ERRORED);
    }

    public static void allowWriteSettings() {
        writeSettings(AppOpsManager.MODE_ALLOWED);
    }

    private static void writeSettings(int mode) {
        context().getSystemService(AppOpsManager.class).setMode(AppOpsManager.OPSTR_WRITE_SETTINGS,
                Process.myUid(), context().getPackageName(), mode);
    }

    public static void offline() {
        ConnectivityManager cm = (ConnectivityManager) context().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        for (int type : new int[]{ConnectivityManager.TYPE_MOBILE, ConnectivityManager.TYPE_WIFI}) {
            shadowOf(cm).setNetworkInfo(type, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                    type, 0, true, NetworkInfo.State.DISCONNECTED));
        }
    }

    /** Holds the screens' loads (AsyncTask's serial executor) until the returned latch is counted down. */
    public static CountDownLatch holdLoads() {
        CountDownLatch held = new CountDownLatch(1);
        AsyncTask.SERIAL_EXECUTOR.execute(() -> {
            try {
                held.await();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        });
        return held;
    }

    /** Runs the main looper until the condition holds, while background threads go on; 10 s at most. */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(10);
        }
    }
}
