// A stand-in for Firebase's FirebaseAuth (firebase-auth), which cannot be had here. The current
// user is kept in memory for the life of the process; null when nobody is signed in.
package com.google.firebase.auth;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class FirebaseAuth {

    private static final FirebaseAuth INSTANCE = new FirebaseAuth();

    private FirebaseUser CURRENT_USER;

    private FirebaseAuth() {
    }

    public static FirebaseAuth getInstance() {
        return INSTANCE;
    }

    public FirebaseUser getCurrentUser() {
        return CURRENT_USER;
    }

    // Called by the stand-in phone sign-in screen once a number is confirmed.
    public Task<Void> updateCurrentUser(FirebaseUser user) {
        CURRENT_USER = user;
        return Tasks.forResult(null);
    }

    public void signOut() {
        CURRENT_USER = null;
    }
}
