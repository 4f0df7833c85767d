package com.norrovik.school;

import android.app.Application;

import androidx.appcompat.app.AppCompatDelegate;

public class application extends Application
{

    public application()
    {
    }

    /**
     * Runs once, when the class loads, before any activity inflates vector drawables from
     * resources.
     */
    static
    {
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    @Override
    public void onCreate()
    {
        super.onCreate();
    }
}
