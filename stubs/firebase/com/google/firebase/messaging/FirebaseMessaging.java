// A stand-in for Firebase's FirebaseMessaging (firebase-messaging), which cannot be had here:
// without Google's servers a subscription goes nowhere, so the topic is only recorded.
package com.google.firebase.messaging;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.HashSet;
import java.util.Set;

public class FirebaseMessaging {

    private static final FirebaseMessaging INSTANCE = new FirebaseMessaging();

    private static final Set<String> TOPICS = new HashSet<>();

    private FirebaseMessaging() {
    }

    public static FirebaseMessaging getInstance() {
        return INSTANCE;
    }

    public Task<Void> subscribeToTopic(String topic) {
        TOPICS.add(topic);
        return Tasks.forResult(null);
    }
}
