/*
 * At class load, turns on AppCompat vector drawables from resources. At process start, initialises
 * Firebase. It also gives WorkManager a default configuration.
 */
package com.norrovik.school;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.work.Configuration;

import com.google.firebase.FirebaseApp;

public class application extends Application implements Configuration.Provider
{

    public application()
    {
    }

    static
    {
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    @Override
    public void onCreate()
    {
        super.onCreate();
        FirebaseApp.initializeApp(this);
    }

    /**
     * WorkManager starts on demand from this configuration: nothing else initialises it.
     */
    @NonNull
    @Override
    public Configuration getWorkManagerConfiguration()
    {
        // A default builder with no custom worker factory or executor.
        return new Configuration.Builder().build();
    }
}
