/*
 * Opens the shared system screen for a student's absence record. Title, tag and both URLs are set
 * from the stu_id and bran_id extras before the base onCreate runs.
 */
package com.norrovik.school.ACTIVITIES;

import android.os.Bundle;

import com.norrovik.school.R;

public class AC_SYS_ABS_BOOK extends AC_SYS__MASTER
  {

    @Override
    protected void onCreate(Bundle savedInstanceState)
      {
        TB_TITLE = "سجل غياب الطالب";
        NETWORK_TAG = "GET_STU_ABS_BOOK";

        long STU_ID = getIntent().getLongExtra("stu_id",0);
        byte BRAN_ID = getIntent().getByteExtra("bran_id",(byte)0);

        WEB_REQUEST_URL = getString(R.string.website_base) + "json/abs_book.php?bran_id=" + BRAN_ID + "&stu_id=" + STU_ID;
        // SR_URL is the same path and query without website_base and the json/ folder.
        SR_URL = "abs_book.php?bran_id=" + BRAN_ID + "&stu_id=" + STU_ID;
        
        super.onCreate(savedInstanceState);
      }

    @Override
    protected int LAYOUT_RES_ID() { return R.layout.ac_sys__master; }

}
