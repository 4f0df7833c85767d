/*
 * Shows a parent's account statement: it sets the toolbar title, the request tag and two request
 * paths built from the "user_id" intent extra, then hands control to the base class's onCreate.
 */
package com.norrovik.school.ACTIVITIES;

import android.os.Bundle;

import com.norrovik.school.R;

public class AC_SYS__PAR_ACC_BOOK extends AC_SYS__MASTER {

    @Override protected int LAYOUT_RES_ID() {  return R.layout.ac_sys__master; }

    String USER_ID;

    @Override protected void onCreate(Bundle savedInstanceState) {
        TB_TITLE = "كشف حساب ولي الأمر";
        NETWORK_TAG = "GET_PAR_ACC_BOOK";
        // The same USER_ID goes into both the full web URL and the relative SR_URL, so the two
        // always name the same user.
        USER_ID = getIntent().getStringExtra("user_id");
        WEB_REQUEST_URL = getString(R.string.website_base) + "json/par_acc_book.php?user_id=" + USER_ID;
        SR_URL = "par_acc_book.php?user_id=" + USER_ID;
        super.onCreate(savedInstanceState);
    }

}
