// A stand-in for Firebase's FirebaseMessagingService (firebase-messaging), which cannot be had
// here: no message or token ever arrives from Google's servers. The app's service overrides
// these callbacks; whoever plays the host calls them directly.
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseMessagingService extends Service {

    public void onNewToken(String token) {
    }

    public void onMessageReceived(RemoteMessage remoteMessage) {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
