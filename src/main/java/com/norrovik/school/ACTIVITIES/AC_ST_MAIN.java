/*
 * Builds a student's home screen from the extras it was started with: name, class labels, a photo
 * or gender placeholder, gender-specific wording, and a grid of tiles that open detail activities.
 * Extras are read into fields first, then views are looked up and filled. Last, a tagged Volley
 * POST fetches a general evaluation whose text and colour replace the progress bar. Every tile
 * forwards the same student ids, gender and name to its target, and the shared tag lets a new load
 * or onDestroy cancel a pending request.
 */
package com.norrovik.school.ACTIVITIES;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.signature.ObjectKey;
import com.norrovik.school.CLASSES.AppSingleton;
import com.norrovik.school.R;
import com.norrovik.school.UTILITES.Tools;

import org.json.JSONObject;

public class AC_ST_MAIN extends AC__MASTER
  {

    private String N_STU_NAME;
    private String N_TXT1;
    private String N_TXT2;
    private char   N_GENDER;
    private String N_IMG_URL;

    private TextView TXT_STU_NAME;
    private TextView TXT1;
    private TextView TXT2;
    private ImageView STU_IMG;
    /**
     * These ids are read from the intent and default to 0 when absent. As bytes, the five smaller
     * ids hold -128 to 127. All six are forwarded unchanged by every tile, and BRAN_ID and STU_ID
     * also form the evaluation URL.
     */
    private long STU_ID;
    private byte BRAN_ID;
    private byte DEP_ID;
    private byte LEVEL_ID;
    private byte CLASS_ID;
    private byte DIV_ID;
    
    private ProgressBar PB;
    private TextView TXT_EVALUATION_RESULT;

    /**
     * Tag shared by the request, the cancellation before each load, and the cancellation in
     * onDestroy.
     */
    private final String NETWORK_TAG = "GET_EVALUATION_GENERAL";


      @Override
      protected void onCreate(Bundle savedInstanceState)
      {
          /*** catch exceptions to prevent app from crashing ***/
          try
            {
              // Steps run in order: intent values come before the title and texts that use them,
              // and view lookup comes before any view is filled. If one step throws, the rest are
              // skipped and its message appears in a long toast.
              super.onCreate(savedInstanceState);

              SET_INTENT_VALUES();

              getSupportActionBar().setTitle(N_STU_NAME);

              FIND_VIEWS();
              HANDLE_EVENTS();

              TXT_STU_NAME.setText(N_STU_NAME);
              TXT1.setText(N_TXT1);
              TXT2.setText(N_TXT2);
              TXT_EVALUATION_RESULT.setVisibility(View.GONE);

              // Mirrors the progress bar horizontally when Tools.IS_RTL reports a right-to-left
              // layout.
              if (Tools.IS_RTL(getApplicationContext())) PB.setRotationY(180);

              PB.setVisibility(View.VISIBLE);


              // SET MAIN BACKGROUND
              ImageView BG_IMG = findViewById(R.id.bg_img);
              // Requests a bitmap three screens wide with a 0.6 height ratio. For example, a
              // 1080-pixel-wide screen gives 3240 by 1944, passed as the target size for sampled
              // decoding.
              int _w = Tools.getScreenWidth() * 3;
              int _h = ((int) (_w * 0.6));
              BG_IMG.setImageBitmap(Tools.decodeSampledBitmapFromResource(getResources(), R.drawable.bran_1, _w, _h));


              // STU_IMG //

              if(N_IMG_URL.equals(""))
                {
                  // Only 'M' or 'm' counts as male here; any other gender value gets the female
                  // image.
                  if (N_GENDER == 'M' || N_GENDER == 'm')
                    {
                      STU_IMG.setImageResource(R.drawable.st_m);
                    } else
                    {
                      STU_IMG.setImageResource(R.drawable.st_f);

                    }
                } else
                {
                  // img_url must hold the image address and a cache name separated by '#'. For
                  // example, "img/5.jpg#5_3" gives url "img/5.jpg" and f_name "5_3". Without '#',
                  // indexOf returns -1, substring throws, and the outer catch shows the toast.
                  String url = N_IMG_URL.substring(0, N_IMG_URL.indexOf("#"));
                  String f_name = N_IMG_URL.substring((N_IMG_URL.indexOf("#") + 1));

                  if (N_GENDER == 'M' || N_GENDER == 'm')
                    {
                      // f_name is the Glide signature, so the disk-cached image is reused until
                      // the name after '#' changes. A new name forces a fresh load of the same
                      // url.
                      Glide.with(this)
                          .asBitmap()
                          .load(url)
                          .apply(RequestOptions.centerCropTransform().placeholder(R.drawable.st_m))
                          .diskCacheStrategy(DiskCacheStrategy.ALL)
                          .signature(new ObjectKey(f_name)) //cache
                          .into(STU_IMG);

                    } else
                    {
                      Glide.with(this)
                          .asBitmap()
                          .load(url)
                          .apply(RequestOptions.centerCropTransform().placeholder(R.drawable.st_f))
                          .diskCacheStrategy(DiskCacheStrategy.ALL)
                          .signature(new ObjectKey(f_name)) //cache
                          .into(STU_IMG);
                    }
                }


              // The chat tile is hidden when the CAN_SEND_UP_MESSAGES flag is false.
              if(!getResources().getBoolean(R.bool.CAN_SEND_UP_MESSAGES)) findViewById(R.id.V_CHAT).setVisibility(View.GONE);


              TextView TV_EVALUATION_TV = findViewById(R.id.V_EVALUATION_TV);
              TextView TV_ACCOUNT_BOOK_TV = findViewById(R.id.V_ACCOUNT_BOOK_TV);
              TextView TV_ABS_BOOK_TV = findViewById(R.id.V_ABS_BOOK_TV);
              TextView TV_STU_NOTIF_TV = findViewById(R.id.V_STU_NOTIF_TV);
              TextView TV_CHAT_TV = findViewById(R.id.V_CHAT_TV);
              TextView TV_STU_DATA_TV = findViewById(R.id.txt_STU_DATA);
              TextView TV_EVALUATION = findViewById(R.id.Evaluation);

              // Only 'F' or 'f' switches the labels; each replace turns the student word in a
              // label into its feminine form.
              if(String.valueOf(N_GENDER).toUpperCase().equals("F"))
                {
                  // female

                  TV_EVALUATION_TV.setText(TV_EVALUATION_TV.getText().toString().replace("طالب","طالبة"));
                  TV_ACCOUNT_BOOK_TV.setText(TV_ACCOUNT_BOOK_TV.getText().toString().replace("الطالب","الطالبة"));
                  TV_ABS_BOOK_TV.setText(TV_ABS_BOOK_TV.getText().toString().replace("الطالب","الطالبة"));
                  TV_STU_NOTIF_TV.setText(TV_STU_NOTIF_TV.getText().toString().replace("الطالب","الطالبة"));
                  TV_CHAT_TV.setText(TV_CHAT_TV.getText().toString().replace("الطالب","الطالبة"));
                  TV_STU_DATA_TV.setText(TV_STU_DATA_TV.getText().toString().replace("الطالب","الطالبة"));
                  TV_EVALUATION.setText(TV_EVALUATION.getText().toString().replace("طالب","طالبة"));
                }

              // Started last, after PB and TXT_EVALUATION_RESULT are found and set to the loading
              // state, because the response callbacks write to them.
              LOAD_AND_DISPLAY();
            } catch (Exception ex) { Toast.makeText(getApplicationContext(),ex.getMessage(),Toast.LENGTH_LONG).show();}
          /***/
      }

    /**
     * Caches the views that onCreate and the Volley callbacks update, so it must run before both.
     */
    private void FIND_VIEWS()
      {
        STU_IMG = findViewById(R.id.IMG_STU);
        TXT_STU_NAME = findViewById(R.id.TXT_STU_NAME);
        TXT1 = findViewById(R.id.TXT1);
        TXT2 = findViewById(R.id.TXT2);
        PB = findViewById(R.id.Evaluation_PB);
        TXT_EVALUATION_RESULT = findViewById(R.id.Evaluation_RESULT);
      }

    /**
     * Missing extras give null strings, 'm' for gender and 0 for the ids.
     */
    private void SET_INTENT_VALUES()
      {
        N_STU_NAME = getIntent().getStringExtra("stu_name");
        N_TXT1 = getIntent().getStringExtra("bran_dep");
        N_TXT2 = getIntent().getStringExtra("class_div");
        N_GENDER = getIntent().getCharExtra("gender", 'm');
        N_IMG_URL = getIntent().getStringExtra("img_url");

        STU_ID = getIntent().getLongExtra("stu_id",0);
        BRAN_ID = getIntent().getByteExtra("bran_id",(byte)0);
        DEP_ID = getIntent().getByteExtra("dep_id",(byte)0);
        LEVEL_ID = getIntent().getByteExtra("level_id",(byte)0);
        CLASS_ID = getIntent().getByteExtra("class_id",(byte)0);
        DIV_ID = getIntent().getByteExtra("div_id",(byte)0);
      }

    /**
     * All ten tiles share onClick, which tells them apart by view id.
     */
    private void HANDLE_EVENTS()
      {
        findViewById(R.id.V_STU_NOTIF).setOnClickListener(this::onClick);
        findViewById(R.id.V_CHAT).setOnClickListener(this::onClick);
        findViewById(R.id.V_GRADE_MONTH).setOnClickListener(this::onClick);
        findViewById(R.id.V_GRADE_SEM).setOnClickListener(this::onClick);
        findViewById(R.id.V_ACCOUNT_BOOK).setOnClickListener(this::onClick);
        findViewById(R.id.V_ABS_BOOK).setOnClickListener(this::onClick);
        findViewById(R.id.V_TEST_TABLE).setOnClickListener(this::onClick);
        findViewById(R.id.V_EVALUATION).setOnClickListener(this::onClick);
        findViewById(R.id.V_VIOLATIONS).setOnClickListener(this::onClick);
        findViewById(R.id.V_HOMEWORK).setOnClickListener(this::onClick);
      }

    /**
     * Chooses the target activity by tile id. Each of the ten ids registered in HANDLE_EVENTS has
     * a case, so intent is set before the extras are added. Both the notification tile and the
     * chat tile open AC_CHAT. Every target gets the same ids, gender, name, message_type 2 and a
     * gender-based sender_name heading.
     */
    void onClick (View view) 
    {
      Intent intent = null;

      switch(view.getId())
        {
          case R.id.V_STU_NOTIF:
            intent = new Intent(this, AC_CHAT.class);
          break;

          case R.id.V_CHAT:
            intent = new Intent(this, AC_CHAT.class);
          break;

          case R.id.V_ACCOUNT_BOOK:
            intent = new Intent(this, AC_SYS_ACCOUNT_BOOK.class);
            break;

          case R.id.V_GRADE_MONTH:
            intent = new Intent(this, AC_SYS_GRADE_MONTH_COMBO.class);
            break;

          case R.id.V_GRADE_SEM:
            intent = new Intent(this, AC_SYS_GRADE_SEM.class);
            break;

          case R.id.V_EVALUATION:
            intent = new Intent(this, AC_SYS_EVALUATION.class);
            break;

          case R.id.V_ABS_BOOK:
            intent = new Intent(this, AC_SYS_ABS_BOOK.class);
            break;

          case R.id.V_TEST_TABLE:
            intent = new Intent(this, AC_SYS_TEST_TABLE.class);
            break;

          case R.id.V_VIOLATIONS:
            intent = new Intent(this, AC_SYS_VIOLATIONS.class);
            break;

          case R.id.V_HOMEWORK:
            intent = new Intent(this, AC_SYS_HOMEWORK.class);
              break;
        }

      intent.putExtra("stu_id",STU_ID);
      intent.putExtra("bran_id",BRAN_ID);
      intent.putExtra("dep_id",DEP_ID);
      intent.putExtra("level_id",LEVEL_ID);
      intent.putExtra("class_id",CLASS_ID);
      intent.putExtra("div_id",DIV_ID);
      intent.putExtra("gender",N_GENDER);
      intent.putExtra("message_type", (byte)2);
      intent.putExtra("stu_name", N_STU_NAME);
      
      // Here only 'M' or 'm' gives the male heading; any other value gives the female one.
      if(String.valueOf(N_GENDER).toUpperCase().equals("M"))
        intent.putExtra("sender_name", "الرسائل الخاصة بالطالب");
      else
        intent.putExtra("sender_name", "الرسائل الخاصة بالطالبة");

      startActivity(intent);
    }


  private void LOAD_AND_DISPLAY()
    {
      // For example, BRAN_ID 2 and STU_ID 15 give website_base +
      // "json/stu_evaluation_general.php?bran_id=2&stu_id=15".
      String WEB_REQUEST_URL = getString(R.string.website_base) + "json/stu_evaluation_general.php?bran_id=" + BRAN_ID + "&stu_id=" + STU_ID;

      // An earlier request with the same tag is cancelled before the new one is queued.
      AppSingleton.getInstance(getApplicationContext()).cancelPendingRequests(NETWORK_TAG);
      VOLLEY_REQUEST(WEB_REQUEST_URL);
    }

  private void VOLLEY_REQUEST(String URL)
    {
      try
        {
          // The POST body is a JSON object carrying the na and app_version fields.
          JSONObject jo = new JSONObject();
          jo.put("na","YOUR_API_KEY");
          jo.put("app_version", 3);

          JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, URL, jo,
          response -> VOLLEY_RESPONSE(response),
          error -> VOLLEY_ERROR(error));

          request.setTag(NETWORK_TAG);
          // Caching is off, so each load asks the server again.
          request.setShouldCache(false);

          AppSingleton.getInstance(getApplicationContext()).addToRequestQueue(request);
        }catch (Exception ex) {}
    }

  /**
   * Expects {"result":{"text":...,"color":...}}. The progress bar is hidden only when text is
   * present, so a result without text leaves the bar showing. A colour string that
   * Color.parseColor rejects throws and is caught, keeping the current text colour.
   */
  private void VOLLEY_RESPONSE(JSONObject response)
    {
      try
        {
          if(response.has("result"))
          {
            JSONObject jo = response.getJSONObject("result");

            if(jo.has("text"))
              {
                PB.setVisibility(View.GONE);
                TXT_EVALUATION_RESULT.setVisibility(View.VISIBLE);
                TXT_EVALUATION_RESULT.setText(jo.getString("text"));
              }

            if(jo.has("color"))
              {
                TXT_EVALUATION_RESULT.setTextColor(Color.parseColor(jo.getString("color")));
              }

          }
        }catch (Exception ex) {}
    }

  /**
   * Any failure Volley reports replaces the progress bar with a black " -- " placeholder.
   */
  private void VOLLEY_ERROR(VolleyError error)
    {
      PB.setVisibility(View.GONE);
      TXT_EVALUATION_RESULT.setVisibility(View.VISIBLE);
      TXT_EVALUATION_RESULT.setText(" -- ");
      TXT_EVALUATION_RESULT.setTextColor(Color.BLACK);
    }


 @Override
    protected void onDestroy()
      {
        super.onDestroy();
        // Cancelling by tag stops a still-pending evaluation request from calling back into this
        // destroyed activity's views.
        AppSingleton.getInstance(getApplicationContext()).cancelPendingRequests(NETWORK_TAG);
      }

    /**
     * Supplies the ac_st_main layout id to the base class.
     */
    @Override
    protected int LAYOUT_RES_ID() { return R.layout.ac_st_main; }

}
