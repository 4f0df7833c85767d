/*
 * Shows the exam timetable for a class division, using the base layout. The branch, department,
 * level, class and division ids come from the intent. The URL and cache key are built once from
 * local values before the base onCreate loads them, and later refreshes reuse the same URL.
 */
package com.norrovik.school.ACTIVITIES;

import android.os.Bundle;

import com.norrovik.school.R;

public class AC_SYS_TEST_TABLE extends AC_SYS__MASTER {

    @Override
    protected int LAYOUT_RES_ID() {
        return R.layout.ac_sys__master;
    }



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        TB_TITLE = "جداول الإختبارات";
        NETWORK_TAG = "GET_TEST_TABLE";

        //Get DATA From Intent
        byte BRAN_ID = getIntent().getByteExtra("bran_id", (byte) 0);
        byte DEP_ID = getIntent().getByteExtra("dep_id", (byte) 0);
        byte LEVEL_ID = getIntent().getByteExtra("level_id", (byte) 0);
        byte CLASS_ID = getIntent().getByteExtra("class_id", (byte) 0);
        byte DIV_ID = getIntent().getByteExtra("div_id", (byte) 0);

        // Missing extras default to 0 and are sent as 0 in both strings.
        WEB_REQUEST_URL = getString(R.string.website_base) + "json/test_table.php?bran_id=" + BRAN_ID + "&dep_id=" + DEP_ID + "&level_id=" + LEVEL_ID + "&class_id=" + CLASS_ID + "&div_id=" + DIV_ID;

        SR_URL = "test_table.php?bran_id=" + BRAN_ID + "&dep_id=" + DEP_ID + "&level_id=" + LEVEL_ID + "&class_id=" + CLASS_ID + "&div_id=" + DIV_ID;

        super.onCreate(savedInstanceState);

    }

}
