/*
 * Receives Firebase Cloud Messaging events and passes the real work to WorkManager. When a new
 * token arrives, it stores the token in the default shared preferences, resets the sent and
 * subscribed flags, subscribes to the "ALL" topic, and queues FCM_TOKEN_WORKER, which reads the
 * stored token back and uploads it. When a message with a data payload arrives, its key/value
 * pairs are copied into input data for FCM_MESSAGE_WORKER, which stores the message and notifies
 * the user.
 */
package com.norrovik.school.SERVICES;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import androidx.annotation.NonNull;
import androidx.work.Data;
import androidx.work.ExistingWorkPolicy;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

import com.google.firebase.messaging.FirebaseMessaging;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.norrovik.school.UTILITES.FCM_MESSAGE_WORKER;
import com.norrovik.school.UTILITES.FCM_TOKEN_WORKER;

import java.util.Set;

public class FCM_FirebaseMessagingService extends FirebaseMessagingService {

    @Override//when new token is generated
    public void onNewToken(@NonNull String TOKEN_ID) {
        super.onNewToken(TOKEN_ID);

        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        final String REF_TOKEN_ID = "TOKEN_ID";

        //updating the shared Pref with token key
        sp.edit().putString(REF_TOKEN_ID, TOKEN_ID).apply();
        // Cleared so the new token counts as not yet on the server; only a successful upload sets
        // it true again.
        sp.edit().putBoolean("REF_IS_TOKEN_SENT", false).apply();
        // Stays false if the topic subscription fails, because only the success listener sets it
        // true.
        sp.edit().putBoolean("REF_IS_TOPIC_SUBSCRIBE", false).apply();

        //subscribing user to a topic
        FirebaseMessaging.getInstance().subscribeToTopic("ALL")
                .addOnSuccessListener(aVoid -> sp.edit().putBoolean("REF_IS_TOPIC_SUBSCRIBE", true).apply());

        //making the work request to send the token to the server
        OneTimeWorkRequest request = new OneTimeWorkRequest.Builder(FCM_TOKEN_WORKER.class).build();
        // With KEEP, a request is dropped while a unique work named "FCM_TOKEN_WORKER" is still
        // pending or running. A worker that has not started yet still sends the newest token,
        // because it reads TOKEN_ID when it runs.
        WorkManager.getInstance(getApplicationContext())
                .beginUniqueWork("FCM_TOKEN_WORKER", ExistingWorkPolicy.KEEP, request)
                .enqueue();
    }


    //when messages received
    @Override
    public void onMessageReceived(@NonNull RemoteMessage remoteMessage) {
        super.onMessageReceived(remoteMessage);
        // A message with an empty data map queues no work here.
        if (remoteMessage.getData().size() > 0) {
            Set<String> keys = remoteMessage.getData().keySet();
            Data.Builder builder = new Data.Builder();
            for (String key : keys) {
                // Every value is passed as a string, and the worker parses the numeric fields
                // itself.
                builder.putString(key, remoteMessage.getData().get(key));
            }
            OneTimeWorkRequest request = new OneTimeWorkRequest.Builder(FCM_MESSAGE_WORKER.class)
                    .setInputData(builder.build())
                    .build();
            WorkManager.getInstance(getApplicationContext()).enqueue(request);
        }
    }
}
