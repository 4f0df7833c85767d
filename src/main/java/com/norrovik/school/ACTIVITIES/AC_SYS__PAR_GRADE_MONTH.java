/*
 * Shows a parent's monthly grade summary for one semester and month, picked from two spinners.
 * onCreate sets the title, tag and first URLs for semester 1, month 1. It then fills the spinners
 * and attaches one shared listener. Each new selection rebuilds both URLs from USER_ID, SEM_ID and
 * MONTH_ID and calls GET_DATA to fetch again.
 */
package com.norrovik.school.ACTIVITIES;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

import androidx.appcompat.widget.AppCompatSpinner;

import com.norrovik.school.R;

public class AC_SYS__PAR_GRADE_MONTH extends AC_SYS__MASTER {

    @Override protected int LAYOUT_RES_ID() {  return R.layout.ac_sys_grade_month_combo; }

    String USER_ID;
    /**
     * Semester and month ids are 1-based, one more than the spinner position that set them; both
     * start at 1 for the first request.
     */
    byte SEM_ID = 1;
    byte MONTH_ID = 1;
    AppCompatSpinner SPINNER_SEM, SPINNER_MONTH;


    @Override protected void onCreate(Bundle savedInstanceState) {
        TB_TITLE = "ملخص التحصيل الشهري";
        NETWORK_TAG = "GET_PAR_GRADE_MONTH";
        USER_ID = getIntent().getStringExtra("user_id");
        WEB_REQUEST_URL = getString(R.string.website_base) + "json/par_grade_month.php?user_id=" + USER_ID + "&sem_id=" + SEM_ID + "&month_id=" + MONTH_ID;
        SR_URL = "par_grade_month.php?user_id=" + USER_ID + "&sem_id=" + SEM_ID + "&month_id=" + MONTH_ID;
        super.onCreate(savedInstanceState);

        String[] sem_string = {"الفصل الأول", "الفصل الثاني"};
        ArrayAdapter sem_arr =  new ArrayAdapter (this, android.R.layout.simple_spinner_item, sem_string);
        sem_arr.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        // The month spinner's entries come from the MONTHS_LIST array resource, so its positions
        // map to MONTH_ID in that array's order.
        String[] month_string = getResources().getStringArray(R.array.MONTHS_LIST);
        ArrayAdapter months_arr =  new ArrayAdapter (this, android.R.layout.simple_spinner_item, month_string);
        months_arr.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        // Views are looked up only after super.onCreate; the spinners need them before adapters
        // and listeners can be attached.
        FIND_VIEWS_THIS();
        SPINNER_SEM.setAdapter(sem_arr);
        SPINNER_MONTH.setAdapter(months_arr);
        HANDLE_EVENTS_THIS();
    }

    void FIND_VIEWS_THIS() {
        SPINNER_SEM = findViewById(R.id.s1);
        SPINNER_MONTH = findViewById(R.id.s2);
    }

    void HANDLE_EVENTS_THIS() {
        AdapterView.OnItemSelectedListener MAIN_LISTENER = new AdapterView.OnItemSelectedListener() {
            @Override public void onItemSelected(AdapterView<?> parent, View v, int position, long id) {
                // One listener serves both spinners, so it tells them apart by view id: s1 sets
                // the semester, anything else sets the month. For example, picking the third month
                // (position 2) gives MONTH_ID 3.
                if (parent.getId() == R.id.s1)
                    SEM_ID = (byte) (position + 1);
                else
                    MONTH_ID =  (byte) (position + 1);

                // Both URLs are rebuilt from all three values each time, so a change to one
                // spinner keeps the other spinner's current choice in the request.
                WEB_REQUEST_URL = getString(R.string.website_base) + "json/par_grade_month.php?user_id=" + USER_ID + "&sem_id=" + SEM_ID + "&month_id=" + MONTH_ID;
                SR_URL = "par_grade_month.php?user_id=" + USER_ID + "&sem_id=" + SEM_ID + "&month_id=" + MONTH_ID;
                GET_DATA();
            }

            @Override public void onNothingSelected(AdapterView<?> arg0) {
            }
        };

        SPINNER_SEM.setOnItemSelectedListener(MAIN_LISTENER);
        SPINNER_MONTH.setOnItemSelectedListener(MAIN_LISTENER);
    }



}
