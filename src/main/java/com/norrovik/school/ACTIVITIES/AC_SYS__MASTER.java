package com.norrovik.school.ACTIVITIES;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TableLayout;
import android.widget.Toast;

import androidx.core.widget.ContentLoadingProgressBar;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.NetworkError;
import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.google.android.material.snackbar.Snackbar;
import com.norrovik.school.CLASSES.AppSingleton;
import com.norrovik.school.CLASSES.Dynamic.DYNAMIC_INFLATOR;
import com.norrovik.school.R;
import com.norrovik.school.UTILITES.Tools;

import org.json.JSONObject;

public abstract class AC_SYS__MASTER extends AC__MASTER {

    View GC;
    ContentLoadingProgressBar PB;
    SwipeRefreshLayout SRL;
    View V_RELOAD;
    String NETWORK_TAG = "";
    String WEB_REQUEST_URL = "";

    String SR_URL = "";

    View TABLE;
    Integer INITIAL_TABLE_WIDTH=0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        try {

            //Changing Title When Student Is Girl
            if (getIntent().hasExtra("gender")) {
                String STU_GENDER = Character.toString(getIntent().getCharExtra("gender", 'm')).toUpperCase();
                if (STU_GENDER.equals("F"))
                    getSupportActionBar().setTitle(TB_TITLE.replace("الطالب", "الطالبة"));
            }


            FIND_VIEWS();
            SRL.setColorSchemeColors(getResources().getColor(R.color.colorPrimary));

            GC.setVisibility(View.GONE);
            V_RELOAD.setVisibility(View.GONE);

            GET_DATA();


            HANDLE_EVENTS();

            if(Tools.IS_RTL(this))
            {
                PB.setRotationY(180f);
            }
        } catch (Exception e) {
            Toast.makeText(getBaseContext(), e.getMessage(), Toast.LENGTH_LONG).show();
        }
    }



    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if(TABLE!=null) // In first launch TABLE object isn't created yet
            SET_TABLE_WIDTH();
    }

    void SET_TABLE_WIDTH()
    {
        //Resize table on rotate screen
        if (Tools.getScreenWidth() < Tools.getScreenHeight()) {
            //If width of screen < height that mean is portrait mode
            TABLE.getLayoutParams().width = INITIAL_TABLE_WIDTH; //Turn back width to original
        } else {
            //Landscape mode
            TABLE.getLayoutParams().width = Tools.getScreenWidth() - Tools.dpToPx(this, 20); //Set width of table equal to screen width minus 20dp margin.
        }
    }

    void FIND_VIEWS() {
        GC = findViewById(R.id.GC);
        PB = findViewById(R.id.PB);
        SRL = findViewById(R.id.SRL);
        V_RELOAD = findViewById(R.id.L_RELOAD);
    }

    void HANDLE_EVENTS() {
        SRL.setOnRefreshListener(this::LOAD_DATA_FROM_NET);

        V_RELOAD.setOnClickListener((v) -> LOAD_DATA_FROM_NET());
    }


    void GET_DATA() {
        if (Tools.CHECK_CONNECTIVITY(this).equals("NOT_CONNECTED")) {
            //Offline

            //Get STR data from SharedPref
            String STR = SR.getString(SR_URL, "");

            //Checking the Length of received string (If "" means there is no data exists in ShardPref) So Get Data From Network!
            if (STR.length() > 0) {
                try {
                    //Display Data From Json
                    DISPLAY_FROM_JSON(new JSONObject(STR));
                    PB.hide();
                } catch (Exception ex) {

                }
            } else {
                LOAD_DATA_FROM_NET();
            }

        } else {
            //Online
            LOAD_DATA_FROM_NET();
        }
    }


    void LOAD_DATA_FROM_NET() {
        if (SRL.isRefreshing()) {
            V_RELOAD.setVisibility(View.GONE);
            PB.hide();
        } else {
            V_RELOAD.setVisibility(View.GONE);
            GC.setVisibility(View.GONE);
            PB.show();

        }

        //getting a hit to the server
        //Cancel All Pending Requests
        AppSingleton.getInstance(getApplicationContext()).cancelPendingRequests(NETWORK_TAG);
        //Send Request
        VOLLEY_REQUEST(WEB_REQUEST_URL);
    }


    void VOLLEY_REQUEST(String URL) {
        try {

            JSONObject PARAM = new JSONObject();
            PARAM.put("na", "API_KEY_PLACEHOLDER");
            PARAM.put("app_version", 3);
            JsonObjectRequest JSON_REQUEST = new JsonObjectRequest(Request.Method.POST, URL, PARAM,
                    this::VOLLEY_RESPONSE, this::VOLLEY_ERROR);
            //Set Tag
            JSON_REQUEST.setTag(NETWORK_TAG);
            // Should not cache
            JSON_REQUEST.setShouldCache(false);
            //Send Request
            AppSingleton.getInstance(getApplicationContext()).addToRequestQueue(JSON_REQUEST);
        } catch (Exception ex) {
        }
    }

    void VOLLEY_RESPONSE(JSONObject RESPONSE) {
        SR.edit().putString(SR_URL, RESPONSE.toString()).apply();
        DISPLAY_FROM_JSON(RESPONSE);
    }

    void VOLLEY_ERROR(VolleyError ERROR) {
        PB.hide();
        if (SRL != null)
            SRL.setRefreshing(false);
        // HANDLE ERROR SOLUTION
        if (ERROR instanceof NetworkError) {
            if (GC.getVisibility() == View.VISIBLE)
                Snackbar.make(GC, "لا يمكن الاتصال بالسيرفر", Snackbar.LENGTH_LONG).show();
            else
                V_RELOAD.setVisibility(View.VISIBLE);

        } else {
            // Timeout, server, auth and parse errors alike.
            if (GC.getVisibility() == View.VISIBLE)
                Snackbar.make(GC, "لا يمكن الاتصال بالسيرفر", Snackbar.LENGTH_LONG).show();
            else
                V_RELOAD.setVisibility(View.VISIBLE);
        }
    }

    void DISPLAY_FROM_JSON(JSONObject RESPONSE) {
        ((ViewGroup) GC).removeAllViews();  // Must Remove All Views Before Inflating Data From New Json
        DYNAMIC_INFLATOR.INFLATE(RESPONSE, (ViewGroup) GC);


        // Find Table Object and Get Width Value
        // If table exists save it to TABLE object
        // If not TABLE object equal null
        View VW_TABLE = GC.findViewWithTag("TBL");
        if (VW_TABLE instanceof TableLayout) {
            TABLE = VW_TABLE;
            INITIAL_TABLE_WIDTH = TABLE.getLayoutParams().width;
            SET_TABLE_WIDTH();
        }

        GC.setVisibility(View.VISIBLE);
        PB.hide();
        V_RELOAD.setVisibility(View.GONE);
        if (SRL != null)
            SRL.setRefreshing(false);
    }


    //Canceling Request If Activity Exit
    @Override
    protected void onDestroy() {
        super.onDestroy();
        AppSingleton.getInstance(getApplicationContext()).cancelPendingRequests(NETWORK_TAG);
    }
}
