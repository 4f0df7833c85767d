/*
 * Shows a student's monthly grades for a chosen semester and month, and loads the server JSON
 * again whenever either of two spinners changes. onCreate builds the request URL and the cache key
 * from the intent's branch and student ids plus the current semester and month. It does this
 * before calling the base onCreate, which makes the first load. The spinners are then bound and
 * share one listener, which updates the matching id, rebuilds both strings and calls GET_DATA
 * again.
 */
package com.norrovik.school.ACTIVITIES;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

import androidx.appcompat.widget.AppCompatSpinner;

import com.norrovik.school.R;

public class AC_SYS_GRADE_MONTH_COMBO extends AC_SYS__MASTER {

    // Views Objects
    private AppCompatSpinner SPINNER_SEM;
    private AppCompatSpinner SPINNER_MONTH;

    /**
     * Filled from the intent; absent extras default to 0 and are still sent in the query.
     */
    private Long STU_ID;
    private byte BRAN_ID;
    /**
     * Both start at 1, so the first load, made inside super.onCreate, asks for the first semester
     * and the first month.
     */
    private byte SEM_ID=1;
    private byte MONTH_ID=1;

    @Override
    protected int LAYOUT_RES_ID() {
        return R.layout.ac_sys_grade_month_combo;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        TB_TITLE = "التحصيل الشهري";
        NETWORK_TAG = "GET_GRADE_SEM";
        //Get DATA From Intent
        STU_ID = getIntent().getLongExtra("stu_id", 0);
        BRAN_ID = getIntent().getByteExtra("bran_id", (byte) 0);
        // Must be set before super.onCreate, because the base onCreate calls GET_DATA with these
        // values. SR_URL is the key for the offline copy, so each semester and month pair is
        // cached separately.
        WEB_REQUEST_URL = getString(R.string.website_base) + "json/grade_month.php?bran_id=" + BRAN_ID + "&stu_id=" + STU_ID + "&sem_id=" + SEM_ID + "&month_id=" + MONTH_ID;
        SR_URL = "grade_month.php?bran_id=" + BRAN_ID + "&stu_id=" + STU_ID + "&sem_id=" + SEM_ID + "&month_id=" + MONTH_ID;
        super.onCreate(savedInstanceState);


        //Creating Spinner Objects
        String[] SEM_ARRAY = new String[]{"الفصل الأول", "الفصل الثاني"};
        ArrayAdapter<String> ADAPTER_SEM = new ArrayAdapter<String>(AC_SYS_GRADE_MONTH_COMBO.this, android.R.layout.simple_spinner_item, SEM_ARRAY);
        ADAPTER_SEM.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        String[] MONTH_ARRAY = getResources().getStringArray(R.array.MONTHS_LIST);
        ArrayAdapter<String> ADAPTER_MONTH = new ArrayAdapter<String>(AC_SYS_GRADE_MONTH_COMBO.this, android.R.layout.simple_spinner_item, MONTH_ARRAY);
        ADAPTER_MONTH.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);


        // Must run before setAdapter below, otherwise both spinner fields are still null.
        FIND_VIEWS_THIS();


        SPINNER_SEM.setAdapter(ADAPTER_SEM);
        SPINNER_MONTH.setAdapter(ADAPTER_MONTH);


        HANDLE_EVENTS_THIS();
    }

    private void FIND_VIEWS_THIS() {
        SPINNER_SEM = findViewById(R.id.s1);
        SPINNER_MONTH = findViewById(R.id.s2);
    }

    private void HANDLE_EVENTS_THIS() {
        //Semester / Month Spinner Listener
        AdapterView.OnItemSelectedListener SPINNER_LISTENER = new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                // One listener serves both spinners, so the view id decides which value changes.
                // Positions count from zero, so position 2 on s2 sends month_id=3.
                if(parent.getId()==R.id.s1)
                    SEM_ID=(byte)(position+1);
                else
                    MONTH_ID=(byte)(position+1);


                WEB_REQUEST_URL = getString(R.string.website_base) + "json/grade_month.php?bran_id=" + BRAN_ID + "&stu_id=" + STU_ID + "&sem_id=" + SEM_ID + "&month_id=" + MONTH_ID;
                SR_URL = "grade_month.php?bran_id=" + BRAN_ID + "&stu_id=" + STU_ID + "&sem_id=" + SEM_ID + "&month_id=" + MONTH_ID;

                GET_DATA();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        };

        SPINNER_SEM.setOnItemSelectedListener(SPINNER_LISTENER);
        SPINNER_MONTH.setOnItemSelectedListener(SPINNER_LISTENER);
    }
}
