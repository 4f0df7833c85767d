/*
 * Shows a student's semester grades, with a tab layout choosing the semester. Like the monthly
 * screen, it sets the URL and cache key before the base onCreate loads data. Each tab selection
 * then rebuilds both strings and loads again, and leaving a tab cancels requests still queued
 * under NETWORK_TAG.
 */
package com.norrovik.school.ACTIVITIES;

import android.os.Bundle;

import com.google.android.material.tabs.TabLayout;
import com.norrovik.school.CLASSES.AppSingleton;
import com.norrovik.school.R;

public class AC_SYS_GRADE_SEM extends AC_SYS__MASTER {

    // Views Objects
    private TabLayout TAB;

    private Long STU_ID;
    private byte BRAN_ID=1;
    private byte SEM_ID=1;  // 1= الفصل الأول ،  2= الفصل الثاني


    @Override
    protected int LAYOUT_RES_ID() {
        return R.layout.ac_sys_grade_sem;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        TB_TITLE = "التحصيل الفصلي";
        NETWORK_TAG = "GET_GRADE_SEM";
        //Get DATA From Intent
        STU_ID = getIntent().getLongExtra("stu_id", 0);
        BRAN_ID = getIntent().getByteExtra("bran_id", (byte) 0);
        WEB_REQUEST_URL = getString(R.string.website_base) + "json/grade_sem.php?bran_id=" + BRAN_ID + "&stu_id=" + STU_ID + "&sem_id=" + SEM_ID;
        SR_URL = "grade_sem.php?bran_id=" + BRAN_ID + "&stu_id=" + STU_ID + "&sem_id=" + SEM_ID;
        super.onCreate(savedInstanceState);


        FIND_VIEWS_THIS();


        // Tab layout
        TAB.getTabAt(1).select();


        // Tab 1 is selected above before this listener is attached, so that selection triggers no
        // reload. The first load already used SEM_ID 1, which is what tab 1 maps to. The layout
        // needs at least two tabs, or getTabAt(1) returns null.
        HANDLE_EVENTS_THIS();

        // The colours come from fields on globals and are applied after the listener is set.
        TAB.setBackgroundColor(globals.TabBgColor);
        TAB.setSelectedTabIndicatorColor(globals.TabIndicatorColor);
        TAB.setTabTextColors(globals.TabNotSelectedColor,globals.TabSelectedColor);
    }


    private void FIND_VIEWS_THIS()
    {
        TAB = findViewById(R.id.TL);
    }


    private void HANDLE_EVENTS_THIS() {
        TAB.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Tab order runs opposite to the ids: position 0 sends sem_id=2 and position 1
                // sends sem_id=1.
                if(tab.getPosition()==0)
                    SEM_ID=2;
                else
                    SEM_ID=1;

                WEB_REQUEST_URL = getString(R.string.website_base) + "json/grade_sem.php?bran_id=" + BRAN_ID + "&stu_id=" + STU_ID + "&sem_id=" + SEM_ID;
                SR_URL = "grade_sem.php?bran_id=" + BRAN_ID + "&stu_id=" + STU_ID + "&sem_id=" + SEM_ID;

                GET_DATA();
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                // Drops requests still pending for the tab being left; onTabSelected sends the
                // request for the new tab.
                AppSingleton.getInstance(getApplicationContext()).cancelPendingRequests(NETWORK_TAG);
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
    }
}
