/*
 * Shows the cumulative student absence for the user whose id arrives in the intent. The URL and
 * cache key are set before the base onCreate loads them.
 */
package com.norrovik.school.ACTIVITIES;

import android.os.Bundle;

import com.norrovik.school.R;

public class AC_SYS__PAR_ABS_BOOK extends AC_SYS__MASTER {

    @Override
    protected int LAYOUT_RES_ID() {
        return R.layout.ac_sys__master;
    }



    String USER_ID;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        TB_TITLE = "الغياب التراكمي للطلاب";
        NETWORK_TAG = "GET_PAR_ABS_BOOK";

        //Get DATA From Intent
        USER_ID = getIntent().getStringExtra("user_id");

        // If the user_id extra is absent, getStringExtra returns null, and string concatenation
        // puts the text "null" into the query and the cache key.
        WEB_REQUEST_URL = getString(R.string.website_base) + "json/par_abs_book.php?user_id="+USER_ID;

        SR_URL = "par_abs_book.php?user_id="+USER_ID;

        super.onCreate(savedInstanceState);

    }



}
