package com.norrovik.school;

import android.content.Context;
import android.util.Log;
import androidx.work.Configuration;
import androidx.work.WorkManager;
import androidx.work.impl.WorkManagerImpl;
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor;

/**
 * What androidx.work:work-testing's WorkManagerTestInitHelper does (work-testing is not served here):
 * an in-memory WorkManager database that allows main-thread queries, and executors that run inline.
 */
public final class TestWorkManager {
    private TestWorkManager() { }

    public static WorkManager init(Context context) {
        Configuration config = new Configuration.Builder()
                .setMinimumLoggingLevel(Log.DEBUG)
                .setExecutor(Runnable::run)
                .setTaskExecutor(Runnable::run)
                .build();
        WorkManagerImpl impl = new WorkManagerImpl(context, config,
                new WorkManagerTaskExecutor(config.getTaskExecutor()), /* useTestDatabase= */ true);
        WorkManagerImpl.setDelegate(impl);
        return WorkManager.getInstance(context);
    }
}
