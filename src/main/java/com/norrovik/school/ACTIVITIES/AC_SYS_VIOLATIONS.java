/*
 * Lists a student's violations and the actions taken. The URL and cache key are built once from
 * the intent's student and branch ids before the base onCreate loads and caches the result.
 */
package com.norrovik.school.ACTIVITIES;

import android.os.Bundle;

import com.norrovik.school.R;

public class AC_SYS_VIOLATIONS extends AC_SYS__MASTER {

    @Override
    protected int LAYOUT_RES_ID() {
        return R.layout.ac_sys__master;
    }



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        TB_TITLE = "المخالفات والإجراءات";
        NETWORK_TAG = "GET_STU_VIOLATIONS";

        //Get DATA From Intent
        long STU_ID = getIntent().getLongExtra("stu_id", 0);
        byte BRAN_ID = getIntent().getByteExtra("bran_id", (byte) 0);

        // Absent extras give 0 in both the URL and the cache key.
        WEB_REQUEST_URL = getString(R.string.website_base) + "json/stu_violations.php?bran_id=" + BRAN_ID + "&stu_id=" + STU_ID;

        SR_URL = "stu_violations.php?bran_id=" + BRAN_ID + "&stu_id=" + STU_ID;

        super.onCreate(savedInstanceState);
    }

}
