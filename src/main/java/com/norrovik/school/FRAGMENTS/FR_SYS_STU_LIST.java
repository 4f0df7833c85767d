/*
 * Shows the signed-in user's students in a swipe-to-refresh list, first from the local Room cache
 * and then from the server. onViewCreated starts LOCAL_DATA_TASK, which reads the cached rows for
 * the REF_USER_ID preference, shows them and then calls LOAD_STUDENTS_FROM_NET. The server's
 * answer is parsed off the main thread, replaces the cached rows and refills LIST, the list the
 * adapter shows and every other step reads. A tap opens the student screen, while a long press
 * stores SELECTED_STUDENT and opens a bottom sheet whose chat and delete actions read that field.
 * Deleting asks for confirmation, posts to the server and changes Room and LIST only after an "OK"
 * result, and each change to the list writes its size to STU_LIST_COUNT and calls SET_FAB on the
 * host activity.
 */
package com.norrovik.school.FRAGMENTS;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.widget.ContentLoadingProgressBar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.NetworkError;
import com.android.volley.Request;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.bumptech.glide.Glide;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.snackbar.Snackbar;
import com.norrovik.school.ACTIVITIES.AC_CHAT;
import com.norrovik.school.ACTIVITIES.AC_MAIN;
import com.norrovik.school.ACTIVITIES.AC_ST_MAIN;
import com.norrovik.school.ADAPTERS.AD_STUDENTS;
import com.norrovik.school.CLASSES.AppSingleton;
import com.norrovik.school.CLASSES.MarginItemDecoration;
import com.norrovik.school.DB_ROOM.App_DB;
import com.norrovik.school.DB_ROOM.Students_DAO;
import com.norrovik.school.DB_ROOM.Students_ENTITY;
import com.norrovik.school.INTERFACES.RV_ClickListener;
import com.norrovik.school.R;
import com.norrovik.school.UTILITES.Tools;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Created through newInstance with no arguments, so all of its data comes from shared preferences,
 * the Room cache and the network.
 */
public class FR_SYS_STU_LIST extends Fragment
{

    private RecyclerView                RV;
    private AD_STUDENTS                 RV_ADAPTER;
    private ContentLoadingProgressBar   PB;

    /**
     * Backing list for the adapter; LOCAL_DATA_TASK replaces this reference with the DAO's list,
     * and later steps change that list in place and pass it to the adapter again.
     */
    private List<Students_ENTITY>       LIST = new ArrayList<>();
    private Students_DAO                STUDENTS_DAO;
    /**
     * Set only by a long press on a row; the sheet's delete and chat buttons,
     * DELETE_STUDENT_REQUEST and DELETE_STU_TASK all read it, so each of them expects a long press
     * to have come first.
     */
    private Students_ENTITY             SELECTED_STUDENT = null;

    /**
     * Built once in onViewCreated and reused for every long press; its text views are rewritten
     * each time for the pressed student.
     */
    private BottomSheetDialog           mBottomSheetDialog;
    private View                        sheetView;
    /**
     * Confirmation builder for deletion; its message is set for the selected student just before
     * each show.
     */
    private android.app.AlertDialog.Builder   D;
    /**
     * Shared by every SHOW_DIALOG call and created on first use.
     */
    private AlertDialog.Builder         ADB;

    private SharedPreferences           SR;
    /**
     * Blocking spinner shown while a delete request is in flight; created on first use by
     * SHOW_PROGRESS.
     */
    private ProgressDialog              PD;
    private SwipeRefreshLayout          SRL;

    /**
     * Volley tags used to cancel a pending list or delete request before a new one of the same
     * kind is queued, and again in onDestroy.
     */
    private Object NETWORK_TAG1        = "GET_STU_LIST";
    private Object NETWORK_TAG2        = "DELETE_STUDENT";
    /**
     * Filled from the REF_USER_ID preference, "-1" when none is stored, and re-read before each
     * request and each added row.
     */
    private String USER_ID             = "";
    /**
     * Made visible when the list is empty after a load, an error or a delete.
     */
    private View CARD_NO_DATA;



    public static FR_SYS_STU_LIST newInstance() {
        return new FR_SYS_STU_LIST();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {


        // With attachToRoot false the container only supplies layout parameters; the fragment
        // manager attaches the view.
        View view =  inflater.inflate(R.layout.fr_sys_stu_list  , container  , false   );

        // Any failure while finding and wiring views is swallowed and leaves the later fields
        // null, yet onViewCreated uses PB and CARD_NO_DATA directly.
        try {

            SRL = view.findViewById(R.id.swipeToRefresh);
            // A swipe only queues the network load; the refresh spinner is cleared in
            // STUDENTS_RESPONSE or STUDENTS_ERROR, not here.
            SRL.setOnRefreshListener(()-> {
                LOAD_STUDENTS_FROM_NET();
            });
            SRL.setColorSchemeColors(getResources().getColor(R.color.colorPrimary));

            RV                      = view.findViewById(R.id.RV);
            LinearLayoutManager llm = new LinearLayoutManager(getContext());
            RV.setLayoutManager(llm);
            // Both spacing values go through Tools.dpToPx, from 5 and 40, before they reach
            // MarginItemDecoration.
            int dpx       = Tools.dpToPx(getContext(), 5);
            int total_height = Tools.dpToPx(getContext(), 40);
            MarginItemDecoration mid = new MarginItemDecoration(dpx, total_height);
            RV.addItemDecoration(mid);

            PB = view.findViewById(R.id.PB);
            // The bar stays up until the cache turns out to have rows or the network load
            // finishes.
            PB.show();

            CARD_NO_DATA = view.findViewById(R.id.card_no_data);

            // The adapter starts with the initial empty LIST; LOCAL_DATA_TASK later hands it the
            // cached list through setITEMS.
            RV_ADAPTER = new AD_STUDENTS( Glide.with(this) , LIST, getContext() );
            RV.setAdapter(RV_ADAPTER);


        }catch (Exception E){}



        return view;

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {

        super.onViewCreated(view, savedInstanceState);
        // Preferences and the database are both opened with the application context, so neither
        // holds on to the activity.
        SR                  = PreferenceManager.getDefaultSharedPreferences(getContext().getApplicationContext());
        STUDENTS_DAO        = App_DB.getInstance(getActivity().getApplicationContext()).getStudentsDAO();
        USER_ID             = SR.getString("REF_USER_ID", "-1");

        //------------ static message dialog ---------------------------------------
        D = new android.app.AlertDialog.Builder(getContext());
        // The yes button deletes whichever student SELECTED_STUDENT holds at the moment it is
        // pressed; the no button just closes the dialog.
        D.setPositiveButton("نعم", (dialog, which) -> {
            DELETE_STUDENT();
        });
        D.setNegativeButton("لا", null);
        //----------------------------------------------------------------------------------------------------------------------------

        //------------- bottom sheet in students list
        mBottomSheetDialog = new BottomSheetDialog(getActivity());
        // Inflated without a parent because the bottom sheet dialog owns and attaches the view.
        sheetView = getActivity().getLayoutInflater().inflate(R.layout.bs_students_list, null);
        mBottomSheetDialog.setContentView(sheetView);



        // When the boolean resource CAN_SEND_UP_MESSAGES is false, the supervisor chat entry is
        // hidden for the whole life of this sheet.
        if(getResources().getBoolean(R.bool.CAN_SEND_UP_MESSAGES) == false)
        {
            View v = sheetView.findViewById(R.id.bs_chat_with_supervisor);
            v.setVisibility(View.GONE);
        }


        PB.show();

        // The empty card stays hidden until a load has finished with no rows.
        CARD_NO_DATA.setVisibility(View.GONE);

        // Listeners are attached before the first load, so taps work on cached rows as soon as
        // they appear.
        HANDLE_EVENTS();
        // The cache is shown first; the task itself then starts the network refresh.
        new LOCAL_DATA_TASK().execute();
    }


    private void HANDLE_EVENTS()
    {
        RV_ADAPTER.setOnClickListener(new RV_ClickListener() {
            @Override
            public void onClick(View view, int position)
            {
                try {

                    // The row is taken from LIST by position and its ids and display fields become
                    // extras for AC_ST_MAIN, so LIST and the adapter's items must be the same
                    // list; any exception, such as a position outside LIST, is swallowed and
                    // nothing opens.
                    Intent i = new Intent(FR_SYS_STU_LIST.this.getContext(), AC_ST_MAIN.class);
                    Students_ENTITY row = LIST.get(position);
                    i.putExtra("stu_id",    row.STU_ID);
                    i.putExtra("stu_name",  row.STU_NAME);

                    i.putExtra("bran_id",    row.BRAN_ID);
                    i.putExtra("dep_id",     row.DEP_ID);
                    i.putExtra("level_id",   row.LEVEL_ID);
                    i.putExtra("class_id",   row.CLASS_ID);
                    i.putExtra("div_id",     row.DIV_ID);

                    i.putExtra("bran_name",  row.BRAN_NAME);
                    i.putExtra("dep_name",   row.DEP_NAME);
                    i.putExtra("class_name", row.CLASS_NAME);
                    i.putExtra("div_name",   row.DIV_NAME);

                    i.putExtra("bran_dep",   row.BRAN_DEP);
                    i.putExtra("class_div",  row.CLASS_DIV);
                    i.putExtra("gender",     row.GENDER);
                    i.putExtra("img_url",    row.IMG_URL);

                    startActivity(i);
                }catch (Exception E){}

            }

            @Override
            public void onLongClick(View view, int pos)
            {
                // The row comes from the adapter and is kept for the sheet's buttons and the later
                // delete calls.
                SELECTED_STUDENT = RV_ADAPTER.GET_ITEM(pos);
                TextView STU_NAME = sheetView.findViewById(R.id.STU_NAME);
                STU_NAME.setText( SELECTED_STUDENT.STU_NAME   );


                TextView bs_display_stu_messages_tv = sheetView.findViewById(R.id.bs_display_stu_messages_tv);
                TextView bs_chat_with_supervisor_tv = sheetView.findViewById(R.id.bs_chat_with_supervisor_tv);
                TextView bs_delete_student_tv       = sheetView.findViewById(R.id.bs_delete_student_tv  );

                // Because the sheet is reused, its labels still hold the wording left by the
                // previous long press, so both directions of the swap are needed. The trailing
                // space in each search string keeps the shorter word from matching inside the
                // longer one. Gender "F" in either case picks the female form; any other value
                // picks the male form.
                if( SELECTED_STUDENT.GENDER.toString().toUpperCase().equals("F")    )
                {
                    bs_display_stu_messages_tv.setText(bs_display_stu_messages_tv.getText().toString().replace("الطالب ", "الطالبة ")  );

                    bs_chat_with_supervisor_tv.setText(bs_chat_with_supervisor_tv.getText().toString().replace("الطالب ", "الطالبة ")  );

                    bs_delete_student_tv.setText(bs_delete_student_tv.getText().toString().replace("الطالب ", "الطالبة ")  );
                }

                else
                {

                    bs_display_stu_messages_tv.setText(bs_display_stu_messages_tv.getText().toString().replace("الطالبة ", "الطالب ")  );

                    bs_chat_with_supervisor_tv.setText(bs_chat_with_supervisor_tv.getText().toString().replace("الطالبة ", "الطالب ")  );

                    bs_delete_student_tv.setText(bs_delete_student_tv.getText().toString().replace("الطالبة ", "الطالب ")  );

                }


                // Shown after its labels are set, so the sheet never displays the previous
                // student's name.
                mBottomSheetDialog.show();



            }
        });
        //---------------- delete student button in the box

        sheetView.findViewById(R.id.bs_delete_student).setOnClickListener(view ->
        {

            // Same gender test as the sheet labels; the student's name goes on its own line in the
            // question.
            if( SELECTED_STUDENT.GENDER.toString().toUpperCase().equals("F")    )
            {
                D.setMessage(" هل تريد بالتأكيد حذف الطالبة\n " + SELECTED_STUDENT.STU_NAME + " ؟" );
            }

            else
            {
                D.setMessage(" هل تريد بالتأكيد حذف الطالب\n " + SELECTED_STUDENT.STU_NAME + " ؟" );
            }


            // A new dialog is built from the shared builder each time; the sheet is only hidden,
            // so the same instance can be shown on the next long press.
            D.create().show();
            mBottomSheetDialog.hide();

        });


        //---------------- display messages with student button in the box
        sheetView.findViewById(R.id.bs_display_stu_messages).setOnClickListener(view ->
        {

            // Opens the chat screen for the selected student with the student's id and name as
            // extras.
            Intent i = new Intent(FR_SYS_STU_LIST.this.getContext(), AC_CHAT.class);

            i.putExtra("message_type" ,           (byte) 2 );  //to tell the receiving activity what type of messages to load
            i.putExtra("stu_id",                  SELECTED_STUDENT.STU_ID        );
            i.putExtra("stu_name",                SELECTED_STUDENT.STU_NAME      );





            // Only gender "M" in either case gets the male title here; any other value gets the
            // female title.
            if(  String.valueOf( SELECTED_STUDENT.GENDER ).toUpperCase().equals("M")   )
            {
                 i.putExtra("sender_name",    "الرسائل الخاصة بالطالب"      );


            }

            else
            {

                 i.putExtra("sender_name",    "الرسائل الخاصة بالطالبة"      );

            }



            startActivity( i );

            // Hidden after the chat screen starts, so the sheet is closed when the user returns.
            mBottomSheetDialog.hide();


        });


    }






    /**
     * Cancels any list request still queued under NETWORK_TAG1, so a reply to an earlier swipe is
     * not delivered once a new load starts.
     */
    private void LOAD_STUDENTS_FROM_NET()
    {
        // The endpoint is the website_base string resource plus a fixed path.
        String url = getString(R.string.website_base) + "json/stu_list.php";
        AppSingleton.getInstance(getActivity().getApplicationContext()).cancelPendingRequests(NETWORK_TAG1);
        STUDENTS_REQUEST(url);
    }
    private void STUDENTS_REQUEST(String url)
    {
        try
        {

            // Re-read on every request so a changed user id in preferences is sent.
            USER_ID             = SR.getString("REF_USER_ID", "-1");
            JSONObject J = new JSONObject();
            // The body carries a fixed "na" value, the user id and app_version 3; a JSON error
            // while building it ends the method silently, with no request sent and the spinners
            // left running.
            J.put("na", "API_KEY_PLACEHOLDER");
            J.put("user_id", USER_ID);
            J.put("app_version", 3);
            // Volley calls both the success and error callbacks on the main thread.
            JsonObjectRequest jsonRequest = new JsonObjectRequest(Request.Method.POST, url, J,

                    response ->  STUDENTS_RESPONSE(response),
                    error -> STUDENTS_ERROR(error)


            );
            jsonRequest.setTag(NETWORK_TAG1);
            // Volley's response cache is off, so every refresh reaches the server.
            jsonRequest.setShouldCache(false);
            AppSingleton.getInstance(getActivity().getApplicationContext()).addToRequestQueue(jsonRequest);



        }catch (Exception E){}
    }
    /**
     * Database work must stay off the main thread, so the reply is parsed and written to Room
     * inside a background task and the views change only in onPostExecute.
     */
    private void STUDENTS_RESPONSE(JSONObject response)
    {


        class TSK extends AsyncTask
        {
            // The server's rows, handed to LIST on the main thread; null unless every row parsed.
            List<Students_ENTITY> ROWS;

            @Override
            protected Object doInBackground(Object[] objects)
            {
                try
                {

                    // When "result" is not a JSONArray nothing is parsed, ROWS stays null and LIST
                    // keeps its rows; a reply with no "result" key throws here and ends the same
                    // way.
                    if(response.get("result") instanceof JSONArray)
                    {
                        JSONArray ARR = response.getJSONArray("result");
                        List<Students_ENTITY> PARSED = new ArrayList<>();

                        //------------------------------------------------------

                        String  BRAN_ID        = "1";
                        // These holders live outside the loop, so a key missing from a row keeps
                        // the previous row's value and only the first row falls back to these
                        // defaults. Example: rows [{STU_ID:"5", DIV_ID:"2"}, {STU_ID:"6"}] give
                        // the second row DIV_ID 2 as well.
                        String BRAN_NAME      = "";

                        String  STU_ID          = "";
                        String  STU_NAME         ="";

                        String  DEP_ID           = "0";
                        String  DEP_NAME         = "";

                        String  LEVEL_ID         = "0";
                        String  LEVEL_NAME       = "";

                        String  CLASS_ID         = "0";
                        String  CLASS_NAME       = "";

                        String  DIV_ID           = "0";
                        String  DIV_NAME         = "";

                        char    GENDER          = 'M';

                        String  BRAN_DEP         = "";
                        String  CLASS_DIV        = "";

                        String  IMG_URL          = "";


                        //------------------------------------------------------------------------

                        for(int i=0;  i<   ARR.length() ; i++)
                        {
                            // An element that is not a JSON object throws here, which abandons the
                            // whole batch.
                            JSONObject J = ARR.getJSONObject(i);




                            if (J.has("BRAN_ID"))
                            {
                                BRAN_ID = J.getString("BRAN_ID");
                            }
                            if (J.has("BRAN_NAME"))
                            {
                                BRAN_NAME = J.getString("BRAN_NAME");
                            }
                            if (J.has("STU_ID"))
                            {
                                STU_ID = J.getString("STU_ID");
                            }
                            if (J.has("STU_NAME"))
                            {
                                STU_NAME = J.getString("STU_NAME");
                            }


                            if (J.has("DEP_ID"))
                            {
                                DEP_ID = J.getString("DEP_ID");
                            }
                            if (J.has("DEP_NAME"))
                            {
                                DEP_NAME = J.getString("DEP_NAME");
                            }


                            if (J.has("LEVEL_ID"))
                            {
                                LEVEL_ID = J.getString("LEVEL_ID");
                            }
                            if (J.has("LEVEL_NAME"))
                            {
                                LEVEL_NAME = J.getString("LEVEL_NAME");
                            }


                            if (J.has("CLASS_ID"))
                            {
                                CLASS_ID = J.getString("CLASS_ID");
                            }
                            if (J.has("CLASS_NAME"))
                            {
                                CLASS_NAME = J.getString("CLASS_NAME");
                            }


                            if (J.has("DIV_ID"))
                            {
                                DIV_ID = J.getString("DIV_ID");
                            }
                            if (J.has("DIV_NAME"))
                            {
                                DIV_NAME = J.getString("DIV_NAME");
                            }


                            if (J.has("GENDER"))
                            {
                                // Only the first character is kept; an empty GENDER string throws
                                // and abandons the batch.
                                GENDER = J.getString("GENDER").charAt(0);
                            }

                            if (J.has("BRAN_DEP"))
                            {
                                BRAN_DEP = J.getString("BRAN_DEP");
                            }

                            if (J.has("CLASS_DIV"))
                            {
                                CLASS_DIV = J.getString("CLASS_DIV");
                            }

                            if (J.has("IMG_URL"))
                            {
                                IMG_URL = J.getString("IMG_URL");
                            }


                            // BRAN_ID, DEP_ID, LEVEL_ID, CLASS_ID and DIV_ID must be numeric text
                            // in -128..127, and STU_ID must fit a long. A value like "200" throws.
                            // The catch then ends the loop, and LIST and the cache stay as they
                            // were.
                            Students_ENTITY ROW = new Students_ENTITY( USER_ID,

                                    Byte.parseByte( BRAN_ID    ) ,
                                    Long.parseLong(STU_ID     ) ,
                                    BRAN_NAME        ,
                                    STU_NAME         ,

                                    Byte.parseByte(  DEP_ID    )  ,
                                    DEP_NAME        ,


                                    Byte.parseByte(  LEVEL_ID    ) ,
                                    LEVEL_NAME       ,


                                    Byte.parseByte(  CLASS_ID    )  ,
                                    CLASS_NAME       ,

                                    Byte.parseByte(  DIV_ID    )  ,
                                    DIV_NAME         ,


                                    GENDER           ,
                                    BRAN_DEP         ,
                                    CLASS_DIV        ,
                                    IMG_URL

                            );

                            PARSED.add(ROW);

                        }

                        // After every element has parsed, the old cached rows are deleted and the
                        // whole list inserted, so the server's set fully replaces them.
                        STUDENTS_DAO.delete(LIST);
                        STUDENTS_DAO.insert(PARSED);
                        ROWS = PARSED;

                    }
                }catch (Exception E){}

                return null;
            }

            @Override
            protected void onPostExecute(Object o)
            {
                // A cancelled task leaves the views untouched.
                if(isCancelled())  {return;}
                try {

                    if(SRL != null)
                    {
                        SRL.setRefreshing(false);
                    }

                    PB.hide();
                    // ROWS is null whenever parsing stopped early, so the rows already shown stay
                    // in place and only the spinners stop.
                    if (ROWS != null) {
                        LIST.clear();
                        LIST.addAll(ROWS);
                    }
                    // The same LIST object goes back to the adapter before the full redraw.
                    RV_ADAPTER.setITEMS(LIST);
                    RV_ADAPTER.notifyDataSetChanged();

                    // The stored count is written before SET_FAB; the host must be AC_MAIN,
                    // otherwise the cast throws and the catch skips the empty-card update below.
                    SR.edit().putInt("STU_LIST_COUNT", LIST.size()).apply();

                    ((AC_MAIN)getActivity()).SET_FAB();

                    if( LIST.size() == 0)
                    {
                        CARD_NO_DATA.setVisibility(View.VISIBLE);
                    }
                    else
                    {
                        CARD_NO_DATA.setVisibility(View.GONE);
                    }

                }catch(Exception E){}

            }
        }
        new TSK().execute();
    }
    /**
     * On any Volley error the rows already shown stay; only the spinners stop, and the empty card
     * follows whether LIST has rows.
     */
    private void STUDENTS_ERROR(VolleyError error)
    {

        if(SRL != null)
        {
            SRL.setRefreshing(false);
        }



        PB.hide();


        if( LIST.size() == 0)
        {
            CARD_NO_DATA.setVisibility(View.VISIBLE);
        }
        else
        {
            CARD_NO_DATA.setVisibility(View.GONE);
        }

    }




    /**
     * Cancels any earlier delete request under NETWORK_TAG2, shows the blocking spinner and posts;
     * both the response and the error path hide that spinner.
     */
    private void DELETE_STUDENT()
    {
        USER_ID             = SR.getString("REF_USER_ID", "-1");
        String url = getString(R.string.website_base) + "stm/stu_delete.php";
        AppSingleton.getInstance(getActivity().getApplicationContext()).cancelPendingRequests(NETWORK_TAG2);
        SHOW_PROGRESS();
        DELETE_STUDENT_REQUEST(url);
    }
    private void DELETE_STUDENT_REQUEST(String url)
    {
        try
        {
            // The server identifies the student by branch id and student id, along with the user
            // id.
            JSONObject J = new JSONObject();
            J.put("na",              "API_KEY_PLACEHOLDER");
            J.put("app_version",     3);
            J.put("user_id",         USER_ID);
            J.put("bran_id",         SELECTED_STUDENT.BRAN_ID);
            J.put("stu_id",          SELECTED_STUDENT.STU_ID);


            JsonObjectRequest jsonRequest = new JsonObjectRequest(Request.Method.POST, url, J,

                    response ->  DELETE_STUDENT_RESPONSE(response),
                    error -> DELETE_STUDENT_ERROR(error)

            );

            // The tag lets DELETE_STUDENT and onDestroy cancel this request while it is queued.
            jsonRequest.setTag(NETWORK_TAG2);
            jsonRequest.setShouldCache(false);
            AppSingleton.getInstance(getActivity().getApplicationContext()).addToRequestQueue(jsonRequest);



        }catch (Exception E){}
    }
    /**
     * Only a result of "OK" changes local data; any other result shows the server's own "message"
     * text in an error dialog.
     */
    private void DELETE_STUDENT_RESPONSE(JSONObject response)
    {




            try
            {

                // The spinner is hidden first so any dialog that follows is not covered by it.
                PD.hide();

                // A missing "result" or "message" key throws, and the catch shows the generic
                // error dialog instead.
                String result = response.getString("result");
                if(  result.equals("OK") )
                {

                    // Room and LIST lose the row only after the server has confirmed the delete.
                    new DELETE_STU_TASK().execute();
                }

                else
                {
                    String custom_error = response.getString("message");
                    SHOW_DIALOG(false, custom_error);

                }

            }catch (Exception E){    SHOW_DIALOG(false, "معذرةً حدث خطأ الرجاء المحاولة مرة اخرى");     }








    }
    /**
     * Stops every spinner on the screen, including the list's, then picks the message by error
     * type: NetworkError, which in Volley also covers NoConnectionError, gets a no-connection
     * dialog, TimeoutError gets a snackbar, and anything else gets the generic error dialog.
     */
    private void DELETE_STUDENT_ERROR(VolleyError error)
    {
        if(SRL != null)
        {
            SRL.setRefreshing(false);
        }
        PB.hide();
        PD.hide();
        if(  error  instanceof NetworkError)
        {
            SHOW_DIALOG(false, "جهازك غير متصل بشبكة الانترنت");
        }
        else if(   error   instanceof TimeoutError )
        {
            Snackbar.make(getView(), "انتهى وقت الطلب الرجاء إعادة المحاولة", Snackbar.LENGTH_LONG).show();
        }
        else
        {
            SHOW_DIALOG(false, "معذرةً حدث خطأ الرجاء المحاولة مرة اخرى");
        }




    }

    @Override
    public void onDestroy() {
        // Both request tags are cancelled, so queued list or delete replies are not delivered to
        // the fragment after it is destroyed.
        super.onDestroy();
        AppSingleton.getInstance(getActivity().getApplicationContext()).cancelPendingRequests(NETWORK_TAG1);
        AppSingleton.getInstance(getActivity().getApplicationContext()).cancelPendingRequests(NETWORK_TAG2);



    }




    /**
     * With plain true the message is shown under an empty title; with false it gets an error title
     * and icon. The builder is shared, so every call overwrites its title, message and button,
     * while an icon set by an error call stays on it for later plain calls; any failure shows
     * nothing.
     */
    private void SHOW_DIALOG( Boolean plain, String X)
    {

        try
        {
            if(plain)
            {
                if(ADB == null)
                {
                    ADB = new AlertDialog.Builder(getActivity());
                }

                ADB.setTitle("");
                ADB.setMessage( X );
                ADB.setPositiveButton("موافق", null);

                ADB.show();
            }

            else
            {

                // The error icon is loaded from ic_error_outline through AppCompatDrawableManager
                // on each error call.
                android.graphics.drawable.Drawable error_icon = androidx.appcompat.widget.AppCompatDrawableManager.get().getDrawable(getActivity(), R.drawable.ic_error_outline);
                if(ADB == null)
                {
                    ADB = new AlertDialog.Builder(getActivity());
                }
                ADB.setTitle("خطأ");
                ADB.setMessage(X);
                ADB.setPositiveButton("موافق", null);
                ADB.setIcon(error_icon);

                ADB.show();
            }
        }
        catch(Exception E){}


    }


    /**
     * Created on the first delete and reused afterwards; it cannot be dismissed by the user, so it
     * stays until DELETE_STUDENT_RESPONSE or DELETE_STUDENT_ERROR hides it.
     */
    private void SHOW_PROGRESS()
    {
        if(PD == null)
        {
            PD = new ProgressDialog(getActivity());
            PD.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            PD.setIndeterminate(true);
            PD.setMessage("حذف الطالب ...");
            PD.setCancelable(false);
        }

        PD.show();

    }




    /**
     * Public entry that appends one student given as a JSONObject; any other type returns at once
     * with no message. The row is parsed in a background task and then added to LIST and the
     * adapter; this method writes nothing to Room.
     */
    public void ADD_STUDENT_TO_LIST(Object ROW)
    {
        if(!(ROW instanceof JSONObject) )
        {
            return;
        }


        try
        {



            // Preferences are re-read here so the new row carries the current user id.
            SR                  = PreferenceManager.getDefaultSharedPreferences(getContext().getApplicationContext());
            USER_ID             = SR.getString("REF_USER_ID", "-1");

            JSONObject J_ROW = (JSONObject)ROW;

            class TSK extends AsyncTask
            {
                // The parsed row, added to LIST on the main thread; null when the row does not parse.
                Students_ENTITY ADDED;

                @Override
                protected Object doInBackground(Object[] objects)
                {
                    try
                    {

                        //------------------------------------------------------

                        String BRAN_ID         = "0";
                        String BRAN_NAME      = "";

                        String   STU_ID          = "0";
                        String  STU_NAME         ="";

                        String  DEP_ID           = "0";
                        String  DEP_NAME         = "";

                        String  LEVEL_ID         = "0";
                        String  LEVEL_NAME       = "";

                        String  CLASS_ID         = "0";
                        String  CLASS_NAME       = "";

                        String  DIV_ID           = "0";
                        String  DIV_NAME         = "";

                        String  GENDER          = "M";

                        String  BRAN_DEP         = "";
                        String  CLASS_DIV        = "";

                        String  IMG_URL          = "";


                        //------------------------------------------------------------------------

                        if (J_ROW.has("BRAN_ID"))
                        {
                            BRAN_ID = J_ROW.getString("BRAN_ID");
                        }
                        if (J_ROW.has("BRAN_NAME"))
                        {
                            BRAN_NAME = J_ROW.getString("BRAN_NAME");
                        }
                        if (J_ROW.has("STU_ID"))
                        {
                            STU_ID = J_ROW.getString("STU_ID");
                        }
                        if (J_ROW.has("STU_NAME"))
                        {
                            STU_NAME = J_ROW.getString("STU_NAME");
                        }


                        if (J_ROW.has("DEP_ID"))
                        {
                            DEP_ID = J_ROW.getString("DEP_ID");
                        }
                        if (J_ROW.has("DEP_NAME"))
                        {
                            DEP_NAME = J_ROW.getString("DEP_NAME");
                        }


                        if (J_ROW.has("LEVEL_ID"))
                        {
                            LEVEL_ID = J_ROW.getString("LEVEL_ID");
                        }
                        if (J_ROW.has("LEVEL_NAME"))
                        {
                            LEVEL_NAME = J_ROW.getString("LEVEL_NAME");
                        }


                        if (J_ROW.has("CLASS_ID"))
                        {
                            CLASS_ID = J_ROW.getString("CLASS_ID");
                        }
                        if (J_ROW.has("CLASS_NAME"))
                        {
                            CLASS_NAME = J_ROW.getString("CLASS_NAME");
                        }


                        if (J_ROW.has("DIV_ID"))
                        {
                            DIV_ID = J_ROW.getString("DIV_ID");
                        }
                        if (J_ROW.has("DIV_NAME"))
                        {
                            DIV_NAME = J_ROW.getString("DIV_NAME");
                        }


                        if (J_ROW.has("GENDER"))
                        {
                            GENDER = J_ROW.getString("GENDER");
                        }

                        if (J_ROW.has("BRAN_DEP"))
                        {
                            BRAN_DEP = J_ROW.getString("BRAN_DEP");
                        }

                        if (J_ROW.has("CLASS_DIV"))
                        {
                            CLASS_DIV = J_ROW.getString("CLASS_DIV");
                        }

                        if (J_ROW.has("IMG_URL"))
                        {
                            IMG_URL = J_ROW.getString("IMG_URL");
                        }


                        // Any parse failure, such as an id outside the byte range or an empty
                        // GENDER, leaves ADDED null.
                        ADDED = new Students_ENTITY( USER_ID,

                                Byte.parseByte( BRAN_ID    ),
                                Long.parseLong(STU_ID     ) ,
                                BRAN_NAME        ,
                                STU_NAME         ,

                                Byte.parseByte(  DEP_ID    ) ,
                                DEP_NAME        ,


                                Byte.parseByte(  LEVEL_ID    ),
                                LEVEL_NAME       ,


                                Byte.parseByte(  CLASS_ID    ) ,
                                CLASS_NAME       ,

                                Byte.parseByte(  DIV_ID    ) ,
                                DIV_NAME         ,


                                GENDER.charAt(0) ,
                                BRAN_DEP         ,
                                CLASS_DIV        ,
                                IMG_URL

                        );

                        //------------------------------------------------------

                    }catch (Exception E){}

                    return null;
                }

                @Override
                protected void onPostExecute(Object o)
                {
                    if(isCancelled())  {return;}
                    // A null row shows the generic error snackbar and leaves the list unchanged.
                    if(ADDED == null)
                    {
                        Snackbar.make(getView(), "معذرةً حدث خطأ الرجاء المحاولة مرة اخرى", Snackbar.LENGTH_LONG).show();
                        return;
                    }

                    // Appended at the end of LIST; the card is hidden because the list now has at
                    // least one row.
                    LIST.add(ADDED);
                    RV_ADAPTER.notifyDataSetChanged();
                    CARD_NO_DATA.setVisibility(View.GONE);

                    // The stored count and the host's button are updated the same way as after a
                    // load or delete.
                    SR.edit().putInt("STU_LIST_COUNT", LIST.size()).apply();

                    ((AC_MAIN)getActivity()).SET_FAB();

                    Snackbar.make(getView(), "تمت عملية الاضافة بنجاح" , Snackbar.LENGTH_LONG).show();

                }
            }
            new TSK().execute();
        }catch (Exception E){}
    }


    /**
     * Runs only after the server returned "OK"; removes the selected student from Room on a
     * background thread, then from LIST on the main thread.
     */
    class DELETE_STU_TASK extends AsyncTask
    {
        @Override
        protected Object doInBackground(Object[] objects)
        {

            App_DB db = App_DB.getInstance(getActivity().getApplicationContext());
            Students_DAO dao = db.getStudentsDAO();

            // The list the adapter reads loses the row on the main thread, in onPostExecute.
            db.runInTransaction(()->
            {
                dao.delete( SELECTED_STUDENT );
            });
            return null;
        }

        @Override
        protected void onPostExecute(Object o)
        {
            // A cancelled task leaves LIST and the views unchanged.
            if(isCancelled())  {return;}

            try
            {

                // List.remove(Object) matches by equals and removes only the first match; when
                // nothing matches, LIST is unchanged yet the success snackbar still shows.
                LIST.remove(SELECTED_STUDENT);
                RV_ADAPTER.notifyDataSetChanged();
                SR.edit().putInt("STU_LIST_COUNT", LIST.size()).apply();
                ((AC_MAIN)getActivity()).SET_FAB();
                Snackbar.make(getView(), "تمت عملية الحذف بنجاح", Snackbar.LENGTH_LONG).show();

                // The card is shown only when the last row is gone; this step never hides it.
                if(LIST.size() == 0)
                {
                    CARD_NO_DATA.setVisibility(View.VISIBLE);
                }


            }catch (Exception E){}

        }
    }



    /**
     * Reads the cached students of the stored user on a background thread, shows them, and then
     * starts the network refresh.
     */
    class LOCAL_DATA_TASK extends AsyncTask
    {
        @Override
        protected Object doInBackground(Object[] objects)
        {

            String user_id_ref = SR.getString("REF_USER_ID", "-1");
            // The reference is replaced here; the adapter keeps reading the old list until
            // setITEMS in onPostExecute.
            LIST = STUDENTS_DAO.getStudents(user_id_ref);
            return null;
        }

        @Override
        protected void onPostExecute(Object o)
        {

            try
            {
                RV_ADAPTER.setITEMS(LIST);
                RV_ADAPTER.notifyDataSetChanged();

                SR.edit().putInt("STU_LIST_COUNT", LIST.size()).apply();

                ((AC_MAIN)getActivity()).SET_FAB();

                // The bar is hidden only when the cache had rows, so an empty cache shows the bar,
                // not the empty card, until the server answers.
                if(LIST.size() > 0)
                {

                    PB.hide();
                    CARD_NO_DATA.setVisibility(View.GONE);
                }

                // The refresh sits inside the try, so an exception earlier in this block, such as
                // the AC_MAIN cast, also skips the network load.
                LOAD_STUDENTS_FROM_NET();

            }catch (Exception E){}

        }
    }






}
