package com.google.firebase;

import android.content.Context;

/**
 * Stand-in for Firebase's app object. The database stand-in needs no set-up, so this only hands
 * back an app for the context.
 */
public class FirebaseApp {
    public static FirebaseApp initializeApp(Context context) {
        return new FirebaseApp();
    }
}
