/*
 * Abstract base activity that sets up preferences, shared globals, the layout and the toolbar. It
 * also offers reusable toast, progress and alert helpers. Subclasses supply the layout via
 * LAYOUT_RES_ID and set fields such as TB_TITLE before calling onCreate.
 */
package com.norrovik.school.ACTIVITIES;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import com.norrovik.school.R;
import com.norrovik.school.UTILITES.GLOBALS_Singleton;
import com.norrovik.school.UTILITES.Tools;

public abstract class AC__MASTER extends AppCompatActivity {

    protected abstract int LAYOUT_RES_ID();

    GLOBALS_Singleton globals;
    ProgressDialog PD;
    private Toast TOAST;
    private AlertDialog.Builder ADB;

    String TB_TITLE = "";
    Boolean TB_SHOW_HOME_AS_UP = true;
    SharedPreferences SR;
    Menu MAIN_OPTIONS_MENU;

    @Override protected void onCreate(Bundle savedInstanceState) {
        // SR and globals are set before super.onCreate and the toolbar setup, since the colour
        // steps below read globals.
        SR = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        globals = GLOBALS_Singleton.getInstance(getApplicationContext());
        super.onCreate(savedInstanceState);
        setContentView(LAYOUT_RES_ID());
        Tools.CREATE_ADV_TOOLBAR (this, TB_TITLE, TB_SHOW_HOME_AS_UP);
        // The navigation icon is tinted only when the configured colour differs from white.
        if (globals.TB_NavigationIconColor != Color.parseColor("#FFFFFF"))  Tools.SET_NavigationIconColor(this, globals.TB_NavigationIconColor);
        if (getResources().getBoolean(R.bool.ACTIVATE_REMOTE_CONFIG)) SET_REMOTE_CONFIG();
    }

    private void SET_REMOTE_CONFIG() {
        Toolbar TB = this.findViewById(R.id.toolbar);
        TB.setBackgroundColor(globals.ColorPrimary);
        Tools.setSystemBarColor(this, globals.ColorPrimaryDark);
    }

    @Override public boolean onCreateOptionsMenu(Menu menu) {
        Tools.SET_MenuIconColor(menu, globals.TB_MenuIconColor);
        return super.onCreateOptionsMenu(menu);
    }

    @Override public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The toolbar's up/home button closes this activity; every item still goes on to the
        // superclass handler.
        if (id == android.R.id.home)  finish();
        return super.onOptionsItemSelected(item);
    }


    void SHOW_TOAST(String msg) {
        // The previous toast is cancelled first, so quick calls replace the message rather than
        // queue behind it.
        if (TOAST != null) TOAST.cancel();
        TOAST = Toast. makeText (this, msg,  Toast. LENGTH_SHORT);
        TOAST.show();

    }

    void SHOW_PROGRESS_DIALOG(String msg) {
        // The dialog is built once and then reused: it is a non-cancelable spinner, and only its
        // message changes per call.
        if (PD == null) {
            PD = new ProgressDialog(this);
            PD.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            PD.setIndeterminate(true);
            PD.setCancelable(false);
        }
        PD.setMessage(msg);
        PD.show();

    }

    void SHOW_ERROR_ALERT(Context context, String msg) {
        Drawable dr =  ContextCompat.getDrawable( context, R.drawable.ic_error_outline);
        // ADB is one builder shared by both alert helpers and is bound to the context of the first
        // call. That is why each helper sets its own title and icon every time.
        if (ADB == null) {
            ADB = new AlertDialog.Builder(context);
            ADB.setPositiveButton("موافق",null);
        }
        ADB.setTitle("خطأ");
        ADB.setMessage(msg);
        // Any failure while setting the error icon is ignored, so the alert still shows without
        // it.
        try {ADB.setIcon(dr); }
        catch (Exception ex) {}
        ADB.create(). show();
    }

    void SHOW_ALERT(Context context, String msg) {
        if (ADB == null) {
            ADB = new AlertDialog.Builder(context);
            ADB.setPositiveButton("موافق",null);
        }
        ADB.setTitle("");
        // The icon is cleared because an earlier SHOW_ERROR_ALERT may have left the error icon on
        // the shared builder.
        ADB.setIcon(null);
        ADB.setMessage(msg);
        ADB.create(). show();
    }

}
