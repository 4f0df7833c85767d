/*
 * Shows the homework for one class division on one day, starting with today. The branch,
 * department, level, class and division ids come from the intent. Today's date is written into
 * S_DATE and into the request URL before the base onCreate loads it. Tapping the date row shows a
 * DatePickerFragment, and GET_DATA_THIS rebuilds the URL and cache key from whatever S_DATE holds
 * and loads again.
 */
package com.norrovik.school.ACTIVITIES;

import android.os.Bundle;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.norrovik.school.CLASSES.DatePickerFragment;
import com.norrovik.school.R;

import java.util.Calendar;

public class AC_SYS_HOMEWORK extends AC_SYS__MASTER {

    private byte BRAN_ID;
    private byte DEP_ID;
    private byte LEVEL_ID;
    private byte CLASS_ID;
    private byte DIV_ID;


    /**
     * Created on the first tap and reused for later ones.
     */
    private DialogFragment newFragment;
    /**
     * Held as year-month-day without zero padding. The cache key includes it, so each day is
     * cached separately.
     */
    public String S_DATE;

    @Override
    protected int LAYOUT_RES_ID() {
        return R.layout.ac_sys_get_by_date;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        TB_TITLE = "الواجبات اليومية";
        NETWORK_TAG = "GET_HOMEWORK";
        //Get DATA From Intent
        BRAN_ID = getIntent().getByteExtra("bran_id", (byte) 0);
        DEP_ID = getIntent().getByteExtra("dep_id", (byte) 0);
        LEVEL_ID = getIntent().getByteExtra("level_id", (byte) 0);
        CLASS_ID = getIntent().getByteExtra("class_id", (byte) 0);
        DIV_ID = getIntent().getByteExtra("div_id", (byte) 0);


        //Set Today's Date To Api Request
        Calendar C = Calendar.getInstance();
        int year = C.get(Calendar.YEAR);
        // Calendar.MONTH counts from 0, so the else branch below turns it into 1 to 12. For
        // example, the fourth month is 3 here and becomes 4 after the increment.
        int month = C.get(Calendar.MONTH);
        int day = C.get(Calendar.DAY_OF_MONTH);

        if (month == 12) {
            month = 1;
            year++;
        } else {
            month++;
        }

        // For example, day 5 of month 4 gives the year followed by "-4-5".
        S_DATE = year + "-" + month + "-" + day;

        WEB_REQUEST_URL = getString(R.string.website_base) + "json/homework.php?bran_id=" + BRAN_ID + "&dep_id=" + DEP_ID + "&level_id=" + LEVEL_ID + "&class_id=" + CLASS_ID + "&div_id=" + DIV_ID + "&date=" + S_DATE;

        SR_URL = "homework.php?bran_id=" + BRAN_ID + "&dep_id=" + DEP_ID + "&level_id=" + LEVEL_ID + "&class_id=" + CLASS_ID + "&div_id=" + DIV_ID + "&date=" + S_DATE;


        super.onCreate(savedInstanceState);


        //Display Date On Screen
        ((TextView) findViewById(R.id.txt_date)).setText(String.format("التاريخ : %d / %d / %d م ", day, month, year));


        HANDLE_EVENTS_THIS();
    }


    private void HANDLE_EVENTS_THIS() {
        findViewById(R.id.l_date).setOnClickListener((v) -> {
            if (newFragment == null)
                newFragment = new DatePickerFragment();


            //Show The FragMent
            newFragment.show(getSupportFragmentManager(), "datePicker");
        });
    }

    /**
     * Reads S_DATE at call time, so whatever code changes S_DATE must call this afterwards for the
     * new day to load.
     */
    public void GET_DATA_THIS() {
        WEB_REQUEST_URL = getString(R.string.website_base) + "json/homework.php?bran_id=" + BRAN_ID + "&dep_id=" + DEP_ID + "&level_id=" + LEVEL_ID + "&class_id=" + CLASS_ID + "&div_id=" + DIV_ID + "&date=" + S_DATE;

        SR_URL = "homework.php?bran_id=" + BRAN_ID + "&dep_id=" + DEP_ID + "&level_id=" + LEVEL_ID + "&class_id=" + CLASS_ID + "&div_id=" + DIV_ID + "&date=" + S_DATE;
        GET_DATA();
    }

}
