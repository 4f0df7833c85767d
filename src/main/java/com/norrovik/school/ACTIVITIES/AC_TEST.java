/*
 * Test screen with one button that queues FCM_TOKEN_WORKER as one-time background work through
 * WorkManager.
 */
package com.norrovik.school.ACTIVITIES;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;
import androidx.work.ExistingWorkPolicy;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

import com.norrovik.school.R;
import com.norrovik.school.UTILITES.FCM_TOKEN_WORKER;

public class AC_TEST extends AppCompatActivity {

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_test);

        Button bt =  findViewById(R.id.button2);

        bt.setOnClickListener((View v) -> {
            OneTimeWorkRequest request =
                    new OneTimeWorkRequest.Builder(FCM_TOKEN_WORKER.class).build();
            // The work is unique under a fixed name with KEEP, so taps while that work is still
            // pending or running add no second copy.
            WorkManager.getInstance(getApplicationContext()).beginUniqueWork("hgfhg", ExistingWorkPolicy.KEEP, request).enqueue();
        });
    }
}
