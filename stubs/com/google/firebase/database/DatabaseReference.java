package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;

/**
 * Stand-in for a Firebase Realtime Database location: a path into the JSON tree of
 * FirebaseDatabase's file.
 */
public class DatabaseReference {
    private final String[] path;

    DatabaseReference(String[] path) {
        this.path = path;
    }

    public DatabaseReference child(String name) {
        String[] childPath = Arrays.copyOf(path, path.length + 1);
        childPath[path.length] = name;
        return new DatabaseReference(childPath);
    }

    /**
     * Reads the file once and hands the snapshot at this path to the listener on the main thread,
     * or onCancelled when the file can't be read.
     */
    public void addListenerForSingleValueEvent(ValueEventListener listener) {
        new Thread(() -> {
            Runnable answer;
            try {
                String json = new String(Files.readAllBytes(Paths.get(FirebaseDatabase.file())), StandardCharsets.UTF_8);
                DataSnapshot snapshot = new DataSnapshot(new JSONObject(json));
                for (String name : path) {
                    snapshot = snapshot.child(name);
                }
                DataSnapshot result = snapshot;
                answer = () -> listener.onDataChange(result);
            } catch (Exception e) {
                answer = () -> listener.onCancelled(new DatabaseError(e.toString()));
            }
            new Handler(Looper.getMainLooper()).post(answer);
        }).start();
    }
}
