/*
 * Holds one Volley request queue for the whole process, which callers fill through
 * addToRequestQueue and empty by tag through cancelPendingRequests.
 */
package com.norrovik.school.CLASSES;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

/**
 * The app's one Volley RequestQueue, made on the application context.
 */
public class AppSingleton {
    private static AppSingleton mInstance;
    private final RequestQueue mRequestQueue;

    /**
     * The queue is built on the application context, so it never keeps a calling Activity alive.
     */
    private AppSingleton(Context context) {
        mRequestQueue = Volley.newRequestQueue(context.getApplicationContext());
    }

    /**
     * Synchronized, so racing threads cannot build two queues; any context passed after the first
     * call is ignored.
     */
    public static synchronized AppSingleton getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new AppSingleton(context);
        }
        return mInstance;
    }

    public <T> void addToRequestQueue(Request<T> req) {
        mRequestQueue.add(req);
    }

    public void cancelPendingRequests(Object tag) {
        mRequestQueue.cancelAll(tag);
    }
}
