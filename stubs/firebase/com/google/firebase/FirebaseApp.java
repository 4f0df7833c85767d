// A stand-in for Firebase's FirebaseApp (firebase-common), which cannot be had here.
// The real one is started by a content provider that the library's manifest merges in; nothing
// merges manifests here and Robolectric installs no content providers, so the application hands
// its context in from onCreate. The other stand-ins take their Context from here.
package com.google.firebase;

import android.content.Context;

public class FirebaseApp {

    private static FirebaseApp INSTANCE;

    private final Context CONTEXT;

    private FirebaseApp(Context context) {
        CONTEXT = context;
    }

    // Each call replaces the kept context, so a fresh application (as each Robolectric test
    // makes) is the one used.
    public static FirebaseApp initializeApp(Context context) {
        INSTANCE = new FirebaseApp(context.getApplicationContext());
        return INSTANCE;
    }

    public static FirebaseApp getInstance() {
        if (INSTANCE == null) {
            throw new IllegalStateException("Default FirebaseApp is not initialized in this process. Make sure to call FirebaseApp.initializeApp(Context) first.");
        }
        return INSTANCE;
    }

    public Context getApplicationContext() {
        return CONTEXT;
    }
}
