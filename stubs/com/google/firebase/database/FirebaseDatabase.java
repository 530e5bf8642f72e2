package com.google.firebase.database;

/**
 * Stand-in for Firebase Realtime Database, which is not served. The database is one JSON tree
 * read from the file that the system property firebase.database.file names (by default the data
 * file shipped beside these stand-ins).
 */
public class FirebaseDatabase {
    public static final String FILE_PROPERTY = "firebase.database.file";

    public static FirebaseDatabase getInstance() {
        return new FirebaseDatabase();
    }

    public DatabaseReference getReference() {
        return new DatabaseReference(new String[0]);
    }

    static String file() {
        return System.getProperty(FILE_PROPERTY, "stubs/firebase-database.json");
    }
}
