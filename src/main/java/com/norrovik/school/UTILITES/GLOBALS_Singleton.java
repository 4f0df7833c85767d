/*
 * Process-wide holder for theme colors and one shared upload flag. The first getInstance call
 * builds the instance with the given context and loads every color field from resources once.
 * Later calls ignore their context and return the same object, so the colors never reload while
 * the process lives. IS_FCM_SENDING_PROGRESS is written by FCM while a token upload is pending.
 */
package com.norrovik.school.UTILITES;

import android.content.Context;

import com.norrovik.school.R;

public class GLOBALS_Singleton {
    private static GLOBALS_Singleton mInstance;
    /**
     * Static; keeps the context from the first call, which callers here always pass as the
     * application context.
     */
    private static Context mCtx;

    public int TB_MenuIconColor;
    public int TB_NavigationIconColor;
    public int TB_OverflowIconColor;

    public int ActionModeMenuIconColor;
    public int ActionModeCloseButtonColor;
    public int ActionModeOverflowIconColor;

    public int TB_TextColor;
    public int TabBgColor;
    public int TabIndicatorColor;
    public int TabSelectedColor;
    public int TabNotSelectedColor;

    public int ColorPrimary;
    public int ColorPrimaryDark;
    public int ColorAccent;

    /**
     * Plain unsynchronized field: FCM.SEND_REFRESH_DATA sets it true, and its response and error
     * handlers set it false.
     */
    public boolean IS_FCM_SENDING_PROGRESS;


    private GLOBALS_Singleton(Context context) {
        mCtx = context;
    }


    /**
     * Synchronized so that two threads cannot both create an instance; SET_GLOBALS finishes before
     * the instance is returned.
     */
    public static synchronized GLOBALS_Singleton getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new GLOBALS_Singleton(context);
            mInstance.SET_GLOBALS();
        }
        return mInstance;
    }

    /**
     * Each color is resolved once here with the single-argument getColor, so a change to a color
     * resource shows only in a new process.
     */
    private void SET_GLOBALS() {
        ColorPrimary = mCtx.getResources().getColor(R.color.colorPrimary);
        ColorPrimaryDark = mCtx.getResources().getColor(R.color.colorPrimaryDark);
        ColorAccent = mCtx.getResources().getColor(R.color.colorAccent);

        TB_MenuIconColor = mCtx.getResources().getColor(R.color.TB_MenuIconColor);
        TB_NavigationIconColor = mCtx.getResources().getColor(R.color.TB_NavigationIconColor);
        TB_OverflowIconColor = mCtx.getResources().getColor(R.color.TB_OverflowIconColor);

        ActionModeMenuIconColor = mCtx.getResources().getColor(R.color.ActionModeMenuIconColor);
        ActionModeCloseButtonColor = mCtx.getResources().getColor(R.color.ActionModeCloseButtonColor);
        ActionModeOverflowIconColor = mCtx.getResources().getColor(R.color.ActionModeOverflowIconColor);

        TB_TextColor = mCtx.getResources().getColor(R.color.TB_TextColor);
        TabBgColor = mCtx.getResources().getColor(R.color.TabBgColor);
        TabIndicatorColor = mCtx.getResources().getColor(R.color.TabIndicatorColor);
        TabSelectedColor = mCtx.getResources().getColor(R.color.TabSelectedColor);
        TabNotSelectedColor = mCtx.getResources().getColor(R.color.TabNotSelectedColor);
    }
}
