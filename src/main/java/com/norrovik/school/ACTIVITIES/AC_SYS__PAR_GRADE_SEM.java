/*
 * Shows a parent's semester grade summary, switched by a two-tab TabLayout. onCreate builds the
 * first URLs for semester 1, selects tab 1 and attaches the tab listener. It then colours the tabs
 * from the shared globals. Selecting a tab sets the semester from its position, rebuilds the URLs
 * and calls GET_DATA.
 */
package com.norrovik.school.ACTIVITIES;

import android.os.Bundle;

import com.google.android.material.tabs.TabLayout;
import com.norrovik.school.CLASSES.AppSingleton;
import com.norrovik.school.R;

public class AC_SYS__PAR_GRADE_SEM extends AC_SYS__MASTER {

    @Override protected int LAYOUT_RES_ID() {  return R.layout.ac_sys_grade_sem; }

    String USER_ID;
    byte BRAN_ID = 0;
    /**
     * Starts at 1, which matches tab 1 being selected in onCreate.
     */
    byte SEM_ID = 1;
    TabLayout TAB;

    @Override protected void onCreate(Bundle savedInstanceState) {
        TB_TITLE = "ملخص التحصيل الفصلي";
        NETWORK_TAG = "GET_PAR_GRADE_SEM";
        USER_ID = getIntent().getStringExtra("user_id");
        WEB_REQUEST_URL = getString(R.string.website_base) + "json/par_grade_sem.php?user_id=" + USER_ID + "&sem_id=" + SEM_ID;
        SR_URL = "par_grade_sem.php?user_id=" + USER_ID + "&sem_id=" + SEM_ID;
        super.onCreate(savedInstanceState);

        FIND_VIEWS_THIS();
        // Tab 1 is selected before the listener exists, so this selection fires no extra request;
        // the first load uses the URL built for semester 1.
        TAB.getTabAt(1).select();
        HANDLE_EVENTS_THIS();
        TAB.setBackgroundColor(globals.TabBgColor);
        TAB.setSelectedTabIndicatorColor(globals.TabIndicatorColor);
        TAB.setTabTextColors(globals.TabNotSelectedColor, globals.TabSelectedColor);
    }

    void FIND_VIEWS_THIS() {
        TAB = findViewById(R.id.TL);
    }

    void HANDLE_EVENTS_THIS() {
        TAB.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override public void onTabSelected(TabLayout.Tab tab) {
                // the first tab holds the second semester
                if (tab.getPosition() == 0)
                    SEM_ID = 2;
                else
                    SEM_ID = 1;
                WEB_REQUEST_URL = getString(R.string.website_base) + "json/par_grade_sem.php?user_id=" + USER_ID + "&sem_id=" + SEM_ID;
                SR_URL = "par_grade_sem.php?user_id=" + USER_ID + "&sem_id=" + SEM_ID;
                GET_DATA();
            }

            @Override public void onTabUnselected(TabLayout.Tab tab) {
                // On leaving a tab, requests still pending under NETWORK_TAG are cancelled through
                // the app-wide singleton, so an older semester's fetch is dropped.
                AppSingleton.getInstance(getApplicationContext()).cancelPendingRequests(NETWORK_TAG);
            }

            @Override public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

}
