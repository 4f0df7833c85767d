/*
 * Welcome screen with two cards, and each card asks the host AC_MAIN to start sign-in with its own
 * request code.
 */
package com.norrovik.school.FRAGMENTS;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.norrovik.school.ACTIVITIES.AC_MAIN;
import com.norrovik.school.R;

public class FR_SYS_WELCOME extends Fragment {
    public static FR_SYS_WELCOME newInstance() {
        return new FR_SYS_WELCOME();
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fr_sys_welcome,
                container, false);

        // The host activity must be AC_MAIN, because both click handlers cast getActivity() to it.
        view.findViewById(R.id.crd_USER_ID).setOnClickListener((View v) -> {
            ((AC_MAIN) getActivity()).SHOW_LOG_IN(AC_MAIN.RC_SIGN_IN_UI_PWD);
        });
        // This card passes RC_SIGN_IN_PHONE, while the first passes RC_SIGN_IN_UI_PWD; AC_MAIN
        // decides which sign-in flow each code opens.
        view.findViewById(R.id.crd_PHONE).setOnClickListener((View v) -> {
            ((AC_MAIN) getActivity()).SHOW_LOG_IN(AC_MAIN.RC_SIGN_IN_PHONE);
        });

        return view;
    }


}
