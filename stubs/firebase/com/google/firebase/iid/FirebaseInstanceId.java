// A stand-in for Firebase's FirebaseInstanceId (firebase-iid), which cannot be had here: without
// Google's servers no token ever arrives. The token is this install's id, made once and kept in
// the application's SharedPreferences.
package com.google.firebase.iid;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.FirebaseApp;

import java.util.UUID;

public class FirebaseInstanceId {

    private static final FirebaseInstanceId INSTANCE = new FirebaseInstanceId();

    private FirebaseInstanceId() {
    }

    public static FirebaseInstanceId getInstance() {
        return INSTANCE;
    }

    public Task<InstanceIdResult> getInstanceId() {
        SharedPreferences SP = FirebaseApp.getInstance().getApplicationContext()
                .getSharedPreferences("com.google.android.gms.appid", Context.MODE_PRIVATE);
        String ID = SP.getString("INSTANCE_ID", null);
        if (ID == null) {
            ID = UUID.randomUUID().toString();
            SP.edit().putString("INSTANCE_ID", ID).apply();
        }
        final String TOKEN = ID;
        return Tasks.forResult(new InstanceIdResult() {
            @Override
            public String getToken() {
                return TOKEN;
            }
        });
    }
}
