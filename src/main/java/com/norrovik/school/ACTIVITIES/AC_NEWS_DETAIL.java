/*
 * Shows one news item fetched by id. onCreate reads the "n_id" extra, connects both the swipe
 * gesture and the reload row to LOAD_NEWS, and starts the first load. LOAD_NEWS sets the loading
 * indicators, cancels any pending request that carries this id's tag, and passes the URL to
 * NEWS_REQUEST, which posts through the AppSingleton queue. Volley then calls either
 * NEWS_RESPONSE, which fills the title, body and banner image, or NEWS_ERROR, which shows a
 * snackbar if content is already on screen and the reload row if it is not.
 */
package com.norrovik.school.ACTIVITIES;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.widget.ContentLoadingProgressBar;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.NetworkError;
import com.android.volley.Request;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.google.android.material.snackbar.Snackbar;
import com.norrovik.school.CLASSES.AppSingleton;
import com.norrovik.school.R;
import com.norrovik.school.UTILITES.Tools;

import org.json.JSONObject;

public class AC_NEWS_DETAIL extends AC__MASTER {

    private TextView TXT_TITLE;
    private TextView TXT_CONTENT;
    private SwipeRefreshLayout SRL;

    private ContentLoadingProgressBar PB;
    private View V_RELOAD;
    private View GC;

    private ImageView IMG1;

    /**
     * Stays 0 when the intent has no "n_id" extra, and 0 is still placed into both the URL and the
     * request tag.
     */
    private long N_ID=0L;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Assigned before super.onCreate so the value is already set when the base class's
        // onCreate runs.
        TB_TITLE = "الأنشطة والفعاليات المدرسية";
        super.onCreate(savedInstanceState);

        N_ID = getIntent().getLongExtra("n_id",0);

        PB = findViewById(R.id.PB);
        TXT_TITLE = findViewById(R.id.TXT_TITLE);
        TXT_CONTENT = findViewById(R.id.TXT_CONTENT);
        IMG1 = findViewById(R.id.IMG1);
        SRL = findViewById(R.id.SRL);
        V_RELOAD = findViewById(R.id.L_RELOAD);
        GC = findViewById(R.id.GC);
        // The reload row and the swipe gesture both call LOAD_NEWS, so a retry and a refresh
        // follow the same path.
        V_RELOAD.setOnClickListener(view -> LOAD_NEWS());

        SRL.setOnRefreshListener(() -> LOAD_NEWS());
        SRL.setColorSchemeColors(getResources().getColor(R.color.colorPrimary));

        // In right-to-left layouts the progress bar is mirrored around its vertical axis.
        if(Tools.IS_RTL(this)){
            PB.setRotationY(180f);
        }

        LOAD_NEWS();
    }


    /**
     * When the user has pulled to refresh, the swipe spinner is the indicator, so the centre bar
     * is hidden and the current content stays visible. Otherwise the content group is hidden and
     * the bar is shown. For id 42 the URL is website_base + "json/news_detail.php?id=42" and the
     * tag is "GET_NEWS_42".
     */
    private void LOAD_NEWS() {

        if(SRL.isRefreshing()){
            V_RELOAD.setVisibility(View.GONE);
            PB.hide();
        }
        else {
            V_RELOAD.setVisibility(View.GONE);
            GC.setVisibility(View.GONE);
            PB.show();
        }

        String url = getString(R.string.website_base) + "json/news_detail.php?id=" + N_ID;

        // Cancelling by the same tag first means a quick second refresh drops the earlier request,
        // so only the newest reply reaches NEWS_RESPONSE.
        AppSingleton.getInstance(getApplicationContext()).cancelPendingRequests("GET_NEWS_" + N_ID);

        NEWS_REQUEST(url);

    }


    /**
     * The POST body carries "na" and "app_version" 3. The tag links the request to this id so it
     * can be cancelled, and setShouldCache(false) stops Volley from serving a stored reply. An
     * exception while building the request is dropped, which leaves the indicators as LOAD_NEWS
     * set them.
     */
    private void NEWS_REQUEST(String url) {

        try {
            JSONObject params = new JSONObject();
            params.put("na", "YOUR_API_KEY");
            params.put("app_version", 3);

            JsonObjectRequest OBJ_REQUEST = new JsonObjectRequest(Request.Method.POST, url, params,
                    this::NEWS_RESPONSE, this::NEWS_ERROR);

            OBJ_REQUEST.setTag("GET_NEWS_" + N_ID);
            OBJ_REQUEST.setShouldCache(false);
            AppSingleton.getInstance(getApplicationContext()).addToRequestQueue(OBJ_REQUEST);

        } catch (Exception e) {}

    }


    /**
     * The content group is made visible first, so NEWS_ERROR treats any later failure as happening
     * over shown content. Each field is applied only if its key is present. The image loads only
     * when B_IMG is longer than 3 characters, so an empty or very short value leaves IMG1
     * unchanged; Glide center-crops it, decodes it as ARGB_8888 and caches it on disk.
     */
    private void NEWS_RESPONSE(JSONObject response) {

        try {

            GC.setVisibility(View.VISIBLE);

            if(response.has("TITLE")) {
                TXT_TITLE.setVisibility(View.VISIBLE);
                TXT_TITLE.setText(response.getString("TITLE"));
            }

            if(response.has("CONTENT")) {
                TXT_CONTENT.setText(response.getString("CONTENT"));
            }

            if(response.has("B_IMG") && response.getString("B_IMG").length() > 3) {
                RequestOptions options = RequestOptions
                        .centerCropTransform()
                        .format(DecodeFormat.PREFER_ARGB_8888)
                        .encodeFormat(Bitmap.CompressFormat.JPEG)
                        .diskCacheStrategy(DiskCacheStrategy.ALL);
                IMG1.setAdjustViewBounds(true);
                Glide.with(this).asBitmap().load(response.getString("B_IMG")).apply(options).into(IMG1);
            }

        } catch (Exception e) {}

        // Runs even after a parse exception, so both indicators stop for every reply.
        SRL.setRefreshing(false);
        PB.hide();
    }


    /**
     * Each error class goes down the same path: if content is visible, a long snackbar appears on
     * GC; if not, the reload row appears so the user can retry from the empty screen.
     */
    private void NEWS_ERROR(VolleyError ERROR) {

        PB.hide();

        if(SRL!=null)   SRL.setRefreshing(false);

        if (ERROR instanceof NetworkError)
        {
            if (GC.getVisibility() == View.VISIBLE){
                Snackbar.make(GC,  "لا يمكن الاتصال بالسيرفر" , Snackbar.LENGTH_LONG).show();
            }
            else{
                V_RELOAD.setVisibility(View.VISIBLE);
            }
        }
        else if (ERROR instanceof TimeoutError)
        {
            if (GC.getVisibility() == View.VISIBLE){
                Snackbar.make(GC,  "لا يمكن الاتصال بالسيرفر" , Snackbar.LENGTH_LONG).show();
            }
            else{
                V_RELOAD.setVisibility(View.VISIBLE);
            }
        }
        else
        {
            if (GC.getVisibility() == View.VISIBLE){
                Snackbar.make(GC,  "لا يمكن الاتصال بالسيرفر" , Snackbar.LENGTH_LONG).show();
            }
            else{
                V_RELOAD.setVisibility(View.VISIBLE);
            }
        }

    }


    /**
     * Cancels with the same tag, so a reply that arrives after the screen closes does not reach
     * its listeners.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        AppSingleton.getInstance(getApplicationContext()).cancelPendingRequests("GET_NEWS_" + N_ID);
    }


    @Override
    protected int LAYOUT_RES_ID() {
        return R.layout.ac_news_detail;
    }

}
