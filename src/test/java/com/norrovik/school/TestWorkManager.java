package com.norrovik.school;

import android.content.Context;
import android.util.Log;
import androidx.work.Configuration;
import androidx.work.WorkManager;
import androidx.work.impl.WorkManagerImpl;
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor;

import java.util.concurrent.Executors;

/**
 * What androidx.work:work-testing's WorkManagerTestInitHelper does (work-testing is not served here):
 * an in-memory WorkManager database that allows main-thread queries. Workers run on worker threads as on
 * a device: WorkManager calls doWork from the main looper, which must stay free to deliver Volley's reply
 * to a worker's RequestFuture, and Room refuses it. The default process is named, else WorkManager takes
 * Robolectric's nameless process for a secondary one and runs nothing.
 */
public final class TestWorkManager {
    private TestWorkManager() { }

    public static WorkManager init(Context context) {
        Configuration config = new Configuration.Builder()
                .setMinimumLoggingLevel(Log.DEBUG)
                .setExecutor(Executors.newCachedThreadPool())
                .setTaskExecutor(Runnable::run)
                .setDefaultProcessName(context.getPackageName())
                .build();
        WorkManagerImpl impl = new WorkManagerImpl(context, config,
                new WorkManagerTaskExecutor(config.getTaskExecutor()), /* useTestDatabase= */ true);
        WorkManagerImpl.setDelegate(impl);
        return WorkManager.getInstance(context);
    }
}
