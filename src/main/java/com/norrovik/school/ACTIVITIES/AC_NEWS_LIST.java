/*
 * Shows the news list in a RecyclerView, showing a stored copy first and then refreshing it from
 * the network. onCreate builds the list and adapter over the shared NEWS_LIST. If REF_LAST_NEWS in
 * SR holds text, it renders that through DISPLAY_NEWS_FROM_LOCAL and then calls
 * LOAD_NEWS_FROM_NET. The request is posted under the tag "GET_NEWS_AC". NEWS_RESPONSE rebuilds
 * NEWS_LIST, writes the raw array back to REF_LAST_NEWS and toggles the empty card, while
 * NEWS_ERROR chooses between the reload row and a snackbar.
 */
package com.norrovik.school.ACTIVITIES;

import android.os.Bundle;
import android.view.View;

import androidx.cardview.widget.CardView;
import androidx.core.widget.ContentLoadingProgressBar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkError;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.bumptech.glide.Glide;
import com.google.android.material.snackbar.Snackbar;
import com.norrovik.school.ADAPTERS.AD_NEWS;
import com.norrovik.school.CLASSES.AppSingleton;
import com.norrovik.school.CLASSES.MarginItemDecoration;
import com.norrovik.school.DM.NEWS_ENTITY;
import com.norrovik.school.R;
import com.norrovik.school.UTILITES.Tools;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class AC_NEWS_LIST extends AC__MASTER{

    private View V_RELOAD;
    private SwipeRefreshLayout SRL;
    private RecyclerView RV;
    private ContentLoadingProgressBar PB;
    private CardView CARD_NO_DATA;

    private AD_NEWS RV_NEW_ADAPTER;
    /**
     * The adapter receives this same list instance, which is cleared and refilled in place by both
     * DISPLAY_NEWS_FROM_LOCAL and NEWS_RESPONSE before notifyDataSetChanged.
     */
    private List<NEWS_ENTITY> NEWS_LIST =  new ArrayList<>();
    /**
     * Starts false and is set true by a swipe or a reload tap, and nothing resets it. Snackbars
     * therefore appear only after the user has asked for a refresh, and background failures over
     * cached items make no noise.
     */
    private boolean SHOW_ALERT = false;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        TB_TITLE="الأنشطة والفعاليات المدرسية";
        super.onCreate(savedInstanceState);

        try {

            CARD_NO_DATA = findViewById(R.id.card_no_data);

            V_RELOAD = findViewById(R.id.L_RELOAD);
            SRL = findViewById(R.id.swipeToRefresh);
            SRL.setColorSchemeColors(getResources().getColor(R.color.colorPrimary));
            RV = findViewById(R.id.RV);

            LinearLayoutManager llm = new LinearLayoutManager(this);
            RV.setLayoutManager(llm);
            MarginItemDecoration spaceDecoration = new MarginItemDecoration(0, Tools.dpToPx(this, 5));
            RV.addItemDecoration(spaceDecoration);

            RV_NEW_ADAPTER = new AD_NEWS(Glide.with(this), NEWS_LIST, (byte) 2, this);
            RV.setAdapter(RV_NEW_ADAPTER);

            PB = findViewById(R.id.PB);
            PB.show();

            HANDLE_EVENTS();

            // With stored data the list appears at once and the progress bar is hidden, but the
            // network load still runs to bring it up to date. Without stored data the bar stays
            // until a reply or an error arrives.
            if (SR.getString("REF_LAST_NEWS", "").length() > 0) {
                DISPLAY_NEWS_FROM_LOCAL();
                PB.hide();
                LOAD_NEWS_FROM_NET();
            } else {
                PB.show();
                LOAD_NEWS_FROM_NET();
            }

        } catch (Exception e) {}

    }


    private void HANDLE_EVENTS() {

        SRL.setOnRefreshListener(()->{
            SHOW_ALERT = true;
            LOAD_NEWS_FROM_NET();
        });

        V_RELOAD.setOnClickListener(view -> {
            SHOW_ALERT = true;
            LOAD_NEWS_FROM_NET();
        });

    }


    /**
     * Parses the stored array with the same fields as NEWS_RESPONSE. A missing key or an N_ID that
     * Long.parseLong rejects throws and ends the loop. The items read so far stay in NEWS_LIST,
     * and the catch block refreshes the adapter to show them.
     */
    private void DISPLAY_NEWS_FROM_LOCAL() {

        try {
            String string_json = SR.getString("REF_LAST_NEWS", "");

            if (string_json.length() > 0) {

                JSONArray NEWS_ARR = new JSONArray(string_json);

                NEWS_LIST.clear();

                for (int i = 0; i < NEWS_ARR.length(); i++) {
                    JSONObject NEWS_OBJ = NEWS_ARR.getJSONObject(i);

                    String N_ID =        NEWS_OBJ.getString("N_ID");
                    String TITLE =       NEWS_OBJ.getString("TITLE");
                    String N_TIME =      NEWS_OBJ.getString("N_TIME");
                    String INTRO =       NEWS_OBJ.getString("INTRO");
                    String CONTENT =     NEWS_OBJ.getString("CONTENT");
                    String S_IMG =       NEWS_OBJ.getString("S_IMG");
                    String B_IMG =       NEWS_OBJ.getString("B_IMG");

                    NEWS_ENTITY NEWS_OBJECT = new NEWS_ENTITY(Long.parseLong(N_ID), TITLE, new Date(), INTRO, CONTENT, S_IMG, B_IMG);

                    NEWS_LIST.add(NEWS_OBJECT);

                }


                RV_NEW_ADAPTER.setITEMS(NEWS_LIST);
                RV_NEW_ADAPTER.notifyDataSetChanged();

            }

        } catch (Exception e) {
            RV_NEW_ADAPTER.notifyDataSetChanged();
        }

    }


    /**
     * During a swipe the centre bar is hidden because the spinner is already showing. Otherwise
     * the bar appears only when the list is empty, so a refresh over cached items does not cover
     * them. Cancelling the tag first keeps at most one list request pending.
     */
    private void LOAD_NEWS_FROM_NET() {

        if (SRL.isRefreshing()) {
            V_RELOAD.setVisibility(View.GONE);
            PB.setVisibility(View.GONE);
        } else {
            V_RELOAD.setVisibility(View.GONE);
            if(NEWS_LIST.size()==0)     PB.setVisibility(View.VISIBLE);
        }

        String url = getString(R.string.website_base) + "json/news_list.php?key=DSD";

        AppSingleton.getInstance(getApplicationContext()).cancelPendingRequests("GET_NEWS_AC");

        NEWS_REQUEST(url);

    }


    /**
     * Same request shape as the detail screen: a POST with "na" and "app_version" 3, uncached, and
     * tagged so that LOAD_NEWS_FROM_NET and onDestroy can cancel it.
     */
    private void NEWS_REQUEST(String url) {

        try {
            JSONObject params = new JSONObject();
            params.put("na", "YOUR_API_KEY");
            params.put("app_version", 3);

            JsonObjectRequest OBJ_REQUEST = new JsonObjectRequest(Request.Method.POST, url, params,
                    this::NEWS_RESPONSE, this::NEWS_ERROR);

            OBJ_REQUEST.setTag("GET_NEWS_AC");
            OBJ_REQUEST.setShouldCache(false);
            AppSingleton.getInstance(getApplicationContext()).addToRequestQueue(OBJ_REQUEST);

        } catch (Exception e) {
        }

    }


    /**
     * Only a JSONArray under "result" replaces the list. Any other value there keeps the current
     * items, and a missing key makes response.get throw, which leads to the reload row. For
     * example, "result": [] clears the list, stores "[]" and shows the no-data card.
     */
    private void NEWS_RESPONSE(JSONObject response) {

        try {

            if (response.get("result") instanceof JSONArray) {

                JSONArray NEWS_ARR = response.getJSONArray("result");

                NEWS_LIST.clear();

                for (int i = 0; i < NEWS_ARR.length(); i++) {

                    JSONObject NEWS_OBJ = NEWS_ARR.getJSONObject(i);

                    String N_ID =        NEWS_OBJ.getString("N_ID");
                    String TITLE =       NEWS_OBJ.getString("TITLE");
                    String N_TIME =      NEWS_OBJ.getString("N_TIME");
                    String INTRO =       NEWS_OBJ.getString("INTRO");
                    String CONTENT =     NEWS_OBJ.getString("CONTENT");
                    String S_IMG =       NEWS_OBJ.getString("S_IMG");
                    String B_IMG =       NEWS_OBJ.getString("B_IMG");

                    NEWS_ENTITY NEWS_OBJECT = new NEWS_ENTITY(Long.parseLong(N_ID), TITLE, new Date(), INTRO, CONTENT, S_IMG, B_IMG);

                    NEWS_LIST.add(NEWS_OBJECT);

                }

                // The raw array is saved once every entry has parsed. The next start shows it
                // through DISPLAY_NEWS_FROM_LOCAL.
                SR.edit().putString("REF_LAST_NEWS",  NEWS_ARR.toString()).apply();

            }

            // Also reached when "result" is not an array, in which case the card depends on
            // whatever the list already held.
            RV_NEW_ADAPTER.setITEMS(NEWS_LIST);
            RV_NEW_ADAPTER.notifyDataSetChanged();

            if(NEWS_LIST.size()==0) {
                CARD_NO_DATA.setVisibility(View.VISIBLE);
                PB.setVisibility(View.GONE);
                V_RELOAD.setVisibility(View.GONE);
                SRL.setRefreshing(false);
            }
            else
            {
                CARD_NO_DATA.setVisibility(View.GONE);
                PB.setVisibility(View.GONE);
                V_RELOAD.setVisibility(View.GONE);
                SRL.setRefreshing(false);
            }

        } catch (Exception e) {
            // An entry that does not parse ends the list there; the reload row offers another try.
            RV_NEW_ADAPTER.notifyDataSetChanged();
            PB.setVisibility(View.GONE);
            SRL.setRefreshing(false);
            V_RELOAD.setVisibility(View.VISIBLE);
        }

    }


    /**
     * A NetworkError shows the reload row when the list is empty; when items exist it shows a
     * snackbar only if SHOW_ALERT is set. A TimeoutError shows only the snackbar, gated the same
     * way, and never shows the reload row. Server, auth and parse errors only stop the indicators.
     */
    private void NEWS_ERROR(VolleyError error) {

        if(SRL!=null)   SRL.setRefreshing(false);

        PB.setVisibility(View.GONE);

        if (error instanceof NetworkError)
        {
            if(NEWS_LIST.size()>0) {
                if (SHOW_ALERT)
                    Snackbar.make(RV, "جهازك غير متصل بشبكة الانترنت", Snackbar.LENGTH_LONG).show();
            }
            else
                V_RELOAD.setVisibility(View.VISIBLE);
        }
        else if (error instanceof ServerError)
        {
        }
        else if (error instanceof AuthFailureError)
        {
        }
        else if (error instanceof ParseError)
        {
        }
        else if (error instanceof TimeoutError)
        {
            if (SHOW_ALERT)
                Snackbar.make(RV, "انتهى وقت الطلب يرجى إعادة المحاولة", Snackbar.LENGTH_LONG).show();
        }

    }
 

    /**
     * Cancels the pending list request by its tag when the screen is destroyed.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        AppSingleton.getInstance(getApplicationContext()).cancelPendingRequests("GET_NEWS_AC");
    }


    @Override
    protected int LAYOUT_RES_ID() {
        return R.layout.ac_news_list;
    }
   

}
