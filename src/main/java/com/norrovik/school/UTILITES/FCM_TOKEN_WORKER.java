/*
 * Background job that uploads the stored messaging token and waits for the server's reply on the
 * worker thread. doWork reads TOKEN_ID from preferences, and SEND_REFRESH_DATA posts it with the
 * user and Android ids through the shared Volley queue, blocking on a RequestFuture. doWork then
 * sets REF_IS_TOKEN_SENT when the result is "ok" in any letter case. Unlike FCM.SEND_REFRESH_DATA,
 * it never touches IS_FCM_SENDING_PROGRESS and never sets the sent flag to false.
 */
package com.norrovik.school.UTILITES;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import androidx.annotation.NonNull;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.android.volley.Request;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.RequestFuture;
import com.norrovik.school.CLASSES.AppSingleton;
import com.norrovik.school.R;

import org.json.JSONObject;

import java.util.concurrent.TimeUnit;

public class FCM_TOKEN_WORKER extends Worker {

    /**
     * NETWORK_TAG equals TAG, and it tags and cancels only this worker's requests.
     */
    private static final String TAG = "FCM_TOKEN_WORKER", NETWORK_TAG = TAG;

    public FCM_TOKEN_WORKER(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
    }

    @NonNull
    @Override
    public Result doWork() {
        try {
            SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());

            // Empty when no token has been stored; unlike FCM, the upload is still attempted.
            String TOKEN_ID = sp.getString("TOKEN_ID", "");

            String result = SEND_REFRESH_DATA(getApplicationContext(), TOKEN_ID);
            JSONObject json_result = new JSONObject(result);
            // Case-insensitive, so "OK" and "ok" both count. Any other result, including the
            // fallback "ERROR", leaves the flag as it was and still returns success, so
            // WorkManager does not retry.
            if (json_result.get("result").toString().toLowerCase().equals("ok")) {
                sp.edit().putBoolean("REF_IS_TOKEN_SENT", true)
                        .apply();
            }
            return Result.success();
        } catch (Exception e) {
            // Reached when the reply is not JSON or has no result key.
            return Result.failure();
        }
    }

    private String SEND_REFRESH_DATA(Context context, String TOKEN) {
        int app_version = 3;
        //return app context shared pref
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());

        String final_server_url = context.getString(R.string.website_base) + "fcm/refresh_token.php";
        String REF_USER_ID = "REF_USER_ID";
        // A tag of its own: cancelling FCM.SEND_REFRESH_DATA's upload would leave its progress flag set.
        AppSingleton.getInstance(context.getApplicationContext()).cancelPendingRequests(NETWORK_TAG);
        String USER_ID = sp.getString(REF_USER_ID, "-1");

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("app_version", app_version);
            jsonObject.put("USER_ID", USER_ID);
            jsonObject.put("ANDROID_ID", Tools.GET_ANDROID_ID(context));
            jsonObject.put("TOKEN_ID", TOKEN);
            jsonObject.put("TYPE", "android");

            // Request a json response from the provided URL.
            RequestFuture<JSONObject> future = RequestFuture.newFuture();
            JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST
                    , final_server_url, jsonObject
                    , future
                    , future);
            jsonObjectRequest.setTag(NETWORK_TAG);
            jsonObjectRequest.setShouldCache(false);
            AppSingleton.getInstance(context.getApplicationContext()).addToRequestQueue(jsonObjectRequest);
            //blocks the worker thread until the response arrives, or 30 s when a cancelled request delivers nothing
            JSONObject response = future.get(30, TimeUnit.SECONDS);
            return response.toString();
        } catch (Exception ignored) {
            // Every failure, including a timeout, becomes this string. org.json accepts the single
            // quotes, so doWork reads result "ERROR".
            return "{'result':'ERROR'}";
        }
    }
}
