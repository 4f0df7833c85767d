/*
 * Uploads the device's messaging token to the server asynchronously with Volley and records the
 * outcome in shared preferences. SEND_REFRESH_DATA posts the user id, Android id, token and
 * platform to fcm/refresh_token.php and sets GLOBALS_Singleton.IS_FCM_SENDING_PROGRESS while the
 * request is in flight. VOLLEY_RESPONSE or VOLLEY_ERROR then sets REF_IS_TOKEN_SENT and clears the
 * progress flag. Requests carry the tag "FCM_TOKEN", so each new call cancels one that is still
 * pending.
 */
package com.norrovik.school.UTILITES;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.android.volley.Request;
import com.android.volley.toolbox.JsonObjectRequest;
import com.norrovik.school.CLASSES.AppSingleton;
import com.norrovik.school.R;

import org.json.JSONException;
import org.json.JSONObject;

public class FCM {
    public static void SEND_REFRESH_DATA(Context context, String TOKEN) {
        // An empty token returns before the progress flag is touched, so no upload is marked as in
        // progress.
        if (TOKEN.equals("")) return;
        //return app context shared pref
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
        GLOBALS_Singleton.getInstance(context.getApplicationContext()).IS_FCM_SENDING_PROGRESS = true;
        String final_server_url = context.getString(R.string.website_base) + "fcm/refresh_token.php";
        //CANCELLING PREV REQUESTS SENT TO VOLLEY
        AppSingleton.getInstance(context.getApplicationContext()).cancelPendingRequests("FCM_TOKEN");

        // "-1" is sent when no user id has been stored.
        String USER_ID = sp.getString("REF_USER_ID", "-1");

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("app_version", 3);
            jsonObject.put("USER_ID", USER_ID);
            jsonObject.put("ANDROID_ID", Tools.GET_ANDROID_ID(context));
            jsonObject.put("TOKEN_ID", TOKEN);
            jsonObject.put("TYPE", "android");

            // Request a json response from the provided URL.
            JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST
                    , final_server_url, jsonObject
                    , response -> VOLLEY_RESPONSE(response, sp, context)
                    , error -> VOLLEY_ERROR(sp, context));
            // This tag lets the next call's cancelPendingRequests drop this request if it has not
            // finished.
            jsonObjectRequest.setTag("FCM_TOKEN");
            // Responses are not cached, so each result comes from the server.
            jsonObjectRequest.setShouldCache(false);
            AppSingleton.getInstance(context.getApplicationContext()).addToRequestQueue(jsonObjectRequest);
        } catch (Exception ignored) {
        }
    }

    private static void VOLLEY_RESPONSE(JSONObject response, SharedPreferences sp, Context context) {
        try {
            String result = response.getString("result");
            // Only an exact "OK" counts as success. Any other result, or a reply without a result
            // string, leaves the token marked unsent. FCM_TOKEN_WORKER, by contrast, ignores case.
            if (result.equals("OK"))
                sp.edit().putBoolean("REF_IS_TOKEN_SENT", true).apply();
            else
                //there is a problem from the server with my request
                sp.edit().putBoolean("REF_IS_TOKEN_SENT", false).apply();
        } catch (JSONException e) {
            //error with data received from server
            sp.edit().putBoolean("REF_IS_TOKEN_SENT", false).apply();
        }
        GLOBALS_Singleton.getInstance(context.getApplicationContext()).IS_FCM_SENDING_PROGRESS = false;
    }

    /**
     * Runs on a network or HTTP failure, which leaves the token marked unsent.
     */
    private static void VOLLEY_ERROR(SharedPreferences sp, Context context) {
        sp.edit().putBoolean("REF_IS_TOKEN_SENT", false)
                .apply();
        GLOBALS_Singleton.getInstance(context.getApplicationContext()).IS_FCM_SENDING_PROGRESS = false;
    }

}
