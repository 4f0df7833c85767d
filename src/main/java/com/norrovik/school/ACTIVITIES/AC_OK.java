/*
 * Confirmation screen that puts the "message" extra into TV_MSG and closes itself when button3 is
 * tapped; AC_SEND_NOTES opens it after a successful send.
 */
package com.norrovik.school.ACTIVITIES;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.norrovik.school.R;

public class AC_OK extends AppCompatActivity {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_ok);



        String message =  getIntent().getStringExtra("message");

        TextView TV_MSG = findViewById(R.id.TV_MSG);
        TV_MSG.setText(message);

        View Finish = findViewById(R.id.button3);
        Finish.setOnClickListener(view -> finish());

    }


}
