/*
 * Opens the shared system screen for a student's account statement. Title, tag and URLs are set
 * before super.onCreate, so the base already holds them.
 */
package com.norrovik.school.ACTIVITIES;

import android.os.Bundle;

import com.norrovik.school.R;

public class AC_SYS_ACCOUNT_BOOK extends AC_SYS__MASTER
  {
    
    @Override
    protected void onCreate(Bundle savedInstanceState)
      {
        TB_TITLE = "كشف حساب الطالب";
        NETWORK_TAG = "GET_STU_ACC_BOOK";
        
        long STU_ID = getIntent().getLongExtra("stu_id", 0);
        byte BRAN_ID = getIntent().getByteExtra("bran_id", (byte) 0);
        
        // For example, BRAN_ID 1 and STU_ID 40 give "json/account_book.php?bran_id=1&stu_id=40"
        // after website_base; missing extras give 0.
        WEB_REQUEST_URL = getString(R.string.website_base) + "json/account_book.php?bran_id=" + BRAN_ID + "&stu_id=" + STU_ID;
        SR_URL = "account_book.php?bran_id=" + BRAN_ID + "&stu_id=" + STU_ID;

        super.onCreate(savedInstanceState);
        
      }
      
      
    @Override
    protected int LAYOUT_RES_ID()
		{
			return R.layout.ac_sys__master;
		}    
}
