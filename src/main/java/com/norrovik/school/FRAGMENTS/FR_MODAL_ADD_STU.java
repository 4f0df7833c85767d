/*
 * Dialog form that adds a student by id and password, with a branch spinner that is shown only
 * when the is_HAS_BRANS resource is true. attemptLogin checks that both fields are filled, hides
 * the keyboard, derives the branch id, and looks the student up in Room on an AsyncTask. Only when
 * no local row exists does it lock the form and post the data with Volley through AppSingleton
 * under the ADD_STU tag. A response whose result is OK dismisses the dialog and hands stu_data to
 * AC_MAIN. Any other result, a parse failure or a Volley error unlocks the form again.
 */
package com.norrovik.school.FRAGMENTS;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatDrawableManager;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.fragment.app.DialogFragment;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkError;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.norrovik.school.ACTIVITIES.AC_MAIN;
import com.norrovik.school.CLASSES.AppSingleton;
import com.norrovik.school.DB_ROOM.App_DB;
import com.norrovik.school.DB_ROOM.Students_DAO;
import com.norrovik.school.DB_ROOM.Students_ENTITY;
import com.norrovik.school.R;
import com.norrovik.school.UTILITES.Tools;

import org.json.JSONObject;

public class FR_MODAL_ADD_STU extends DialogFragment {
    private SharedPreferences SR;
    /**
     * All requests from this dialog carry this tag, so they can be cancelled before a new send and
     * in onDestroy.
     */
    private String NETWORK_TAG = "ADD_STU";

    private View V_CONTAINER;
    private Button BTN;
    private ProgressBar PB;
    private EditText ET_STU_ID, ET_PASSWORD;
    private AppCompatSpinner SP1;
    /**
     * The last toast is kept so it can be cancelled before another one is shown, which stops
     * messages from queuing up.
     */
    private Toast TST;


    public static FR_MODAL_ADD_STU newInstance() {
        return new FR_MODAL_ADD_STU();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SR = PreferenceManager.getDefaultSharedPreferences(getContext().getApplicationContext());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fr_modal_add_stu, container, false);

        // A transparent window background lets the rounded layout show without the default dialog
        // frame.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        return v;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The view fields have to be found first, because everything below them in this method
        // uses them; in onViewCreated getView() is already non-null.
        FIND_VIEWS();


        //check if the school has brans and fill the spincer
        if (getResources().getBoolean(R.bool.is_HAS_BRANS)) {
            getView().findViewById(R.id.sp_container).setVisibility(View.VISIBLE);
            String[] mArray = getResources().getStringArray(R.array.SCHOOL_BRANS);
            ArrayAdapter<String> adapter = new ArrayAdapter<String>(getContext(),
                    android.R.layout.simple_spinner_item, mArray);
            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            SP1.setAdapter(adapter);
        } else {
            getView().findViewById(R.id.sp_container).setVisibility(View.GONE);
        }

        //resize the container according to screen size
        int SCREEN_WIDTH = Tools.getScreenWidth();
        // Only a fixed width can exceed the limit, since MATCH_PARENT (-1) and WRAP_CONTENT (-2)
        // never do. For example, with a screen width of 1080 and a layout width of 1100, 1100 >
        // 1030, so the width becomes 1080 minus 40dp in pixels.
        if (V_CONTAINER.getLayoutParams().width > SCREEN_WIDTH - 50) {
            V_CONTAINER.getLayoutParams().width = SCREEN_WIDTH - Tools.dpToPx(getContext(), 40);
        }


        // If either icon fails to load, the exception is dropped and the fields stay without
        // icons.
        try {
            Drawable IC1 = AppCompatDrawableManager.get().getDrawable(getContext(), R.drawable.ic_person);
            Drawable IC2 = AppCompatDrawableManager.get().getDrawable(getContext(), R.drawable.ic_lock_black_24dp);
            ET_STU_ID.setCompoundDrawablesWithIntrinsicBounds(IC1, null, null, null);
            ET_PASSWORD.setCompoundDrawablesWithIntrinsicBounds(IC2, null, null, null);
        } catch (Exception e) {
        }

        HANDLE_EVENTS();


    }

    private void FIND_VIEWS() {
        V_CONTAINER = getView().findViewById(R.id.LL_CONTAINER);
        BTN = getView().findViewById(R.id.button1);
        PB = getView().findViewById(R.id.progressBar);
        ET_STU_ID = getView().findViewById(R.id.editText1);
        ET_PASSWORD = getView().findViewById(R.id.editText2);
        SP1 = getView().findViewById(R.id.sp1);
    }

    private void HANDLE_EVENTS() {
        BTN.setOnClickListener((View v) -> {
            attemptLogin();//log in when button click
        });



    }

    private void attemptLogin() {
        // Get the entered values
        final String stu_id = ET_STU_ID.getText().toString();
        final String password = ET_PASSWORD.getText().toString();
        // check if there some values are empty
        if (TextUtils.isEmpty(stu_id)) {
            ET_STU_ID.requestFocus();
            if (TST != null) TST.cancel();
            TST = Toast.makeText(getActivity(), "يجب إدخال رقم الطالب", Toast.LENGTH_SHORT);
            TST.show();
            return;
        }
        if (TextUtils.isEmpty(password)) {
            ET_PASSWORD.requestFocus();
            if (TST != null) TST.cancel();
            TST = Toast.makeText(getActivity(), "يجب إدخال كلمة المرور", Toast.LENGTH_SHORT);
            TST.show();
            return;
        }
        //else go to second step and request login

        //close the keypad
        View view2 = getActivity().getCurrentFocus();
        if (view2 != null) {
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null)
                imm.hideSoftInputFromWindow(view2.getWindowToken(), 0);
        }

        final byte BRAN_ID;
        if (getResources().getBoolean(R.bool.is_HAS_BRANS) == true) {
            // Spinner positions start at 0 but branch ids start at 1, so the third entry (position
            // 2) gives branch 3; without branches the id is always 1.
            BRAN_ID = (byte) (SP1.getSelectedItemPosition() + 1);
        } else BRAN_ID = 1;

        //check local database if the student was added before
        //and take care the user may change the BRAN of a student already added
        final Students_DAO DD = App_DB.getInstance(getContext().getApplicationContext()).getStudentsDAO();
        // A one-element array lets the background thread hand its result to onPostExecute, because
        // the lambda-style inner class can only capture effectively final locals.
        final Students_ENTITY SE[] = new Students_ENTITY[1];//array to hold data from background thread operation
        final String USER_ID = SR.getString("REF_USER_ID", "-1");
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) {
                // An id that does not fit in a long cannot be stored, so it is left to the server.
                try {
                    SE[0] = DD.getStudent(USER_ID, BRAN_ID, Long.parseLong(stu_id));
                } catch (NumberFormatException ignored) {
                }
                return null;
            }

            @Override
            protected void onPostExecute(Void result) {
                super.onPostExecute(result);
                // The dialog may have been dismissed while the lookup ran.
                if (!isAdded()) return;
                // A student already stored locally for this user, branch and id is refused before
                // any network call. Choosing a different branch for the same id still goes to the
                // server.
                if (SE[0] != null) {
                    Tools.SHOW_ERROR_ALERT(getContext(), "الطالب موجود مسبقاً");
                } else {
                    // The form is locked while the request is pending, so the same data cannot be
                    // sent twice; every response and error path unlocks it again.
                    BTN.setVisibility(View.GONE);
                    PB.setVisibility(View.VISIBLE);
                    SP1.setEnabled(false);
                    ET_STU_ID.setEnabled(false);
                    ET_PASSWORD.setEnabled(false);

                    //send http request
                    String url = getString(R.string.website_base) + "stm/stu_add.php";
                    // Cancels any earlier add request still in the queue, so only the latest one
                    // can call back.
                    AppSingleton.getInstance(getActivity().getApplicationContext()).cancelPendingRequests(NETWORK_TAG);
                    ADD_STU_REQUEST(url);
                }
            }
        }.execute();


    }

    /**
     * Builds the JSON POST body from the preferences and the form, then queues it on the shared
     * Volley queue. The form is locked at this point, so the values read here match the ones
     * checked in attemptLogin.
     */
    private void ADD_STU_REQUEST(String url) {

        try {
            // Post params to be sent to the server
            JSONObject postparams = new JSONObject();
            postparams.put("na", "YOUR_SERVER_KEY");
            postparams.put("app_version", 3);
            final byte BRAN_ID;
            if (getResources().getBoolean(R.bool.is_HAS_BRANS) == true) {
                BRAN_ID = (byte) (SP1.getSelectedItemPosition() + 1);
            } else BRAN_ID = 1;
            postparams.put("user_id", SR.getString("REF_USER_ID", "-1"));
            // The branch id is sent as a string, for example "2", not as a number.
            postparams.put("bran_id", Byte.toString(BRAN_ID));
            postparams.put("stu_id", ET_STU_ID.getText().toString());
            postparams.put("stu_pwd", ET_PASSWORD.getText().toString());

            //build the request
            JsonObjectRequest jsonRequest = new JsonObjectRequest(Request.Method.POST, url, postparams,
                    response -> ADD_STU_RESPONSE(response),
                    error -> ADD_STU_ERROR(error)
            );
            jsonRequest.setTag(NETWORK_TAG);
            // Caching is turned off so every attempt reaches the server.
            jsonRequest.setShouldCache(false);
            AppSingleton.getInstance(getActivity().getApplicationContext()).addToRequestQueue(jsonRequest);

            //exceptions
        } catch (Exception e) {
        }
    }

    private void ADD_STU_RESPONSE(JSONObject response) {
        try {
            String result = response.getString("result");
            // Only an exact "OK" counts as success; the host is cast to AC_MAIN to add the
            // returned stu_data to its list.
            if (result.equals("OK")) {
                getDialog().dismiss();

                ((AC_MAIN) getActivity()).ADD_STUDENT_TO_LIST(response.getJSONObject("stu_data"));

            } else {
                // For any other result, the server's message field is shown to the user as it is.
                String message = response.getString("message");
                Tools.SHOW_ERROR_ALERT(getContext(), message);
                PB.setVisibility(View.GONE);
                BTN.setVisibility(View.VISIBLE);
                SP1.setEnabled(true);
                ET_STU_ID.setEnabled(true);
                ET_PASSWORD.setEnabled(true);
            }
        } catch (Exception e) {
            // A response missing result, message or stu_data ends up here with a generic error,
            // and the form is unlocked.
            Tools.SHOW_ERROR_ALERT(getContext(), "معذرةً حدث خطأ الرجاء المحاولة مرة اخرى");
            PB.setVisibility(View.GONE);
            BTN.setVisibility(View.VISIBLE);
            SP1.setEnabled(true);
            ET_STU_ID.setEnabled(true);
            ET_PASSWORD.setEnabled(true);
        }

    }

    private void ADD_STU_ERROR(VolleyError error) {
        // Network and parse errors get an alert, a timeout gets a long toast, and server or auth
        // errors show nothing.
        if (error instanceof NetworkError) {
            Tools.SHOW_ERROR_ALERT(getContext(), "معذرةً يبدو أنك غير متصل بالانترنت");
        } else if (error instanceof ServerError || error instanceof AuthFailureError) {
            // no alert for server and auth errors
        } else if (error instanceof ParseError) {
            Tools.SHOW_ERROR_ALERT(getContext(), "معذرةً حدث خطأ الرجاء المحاولة مرة اخرى");
        } else if (error instanceof TimeoutError) {
            Toast.makeText(getContext(), "انتهى وقت الطلب الرجاء إعادة المحاولة", Toast.LENGTH_LONG).show();
        }
        // Whatever the error type, the form is unlocked so the user can try again.
        PB.setVisibility(View.GONE);
        BTN.setVisibility(View.VISIBLE);
        SP1.setEnabled(true);
        ET_STU_ID.setEnabled(true);
        ET_PASSWORD.setEnabled(true);
    }

    //event handelers

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        //resize the container according to screen size
        int SCREEN_WIDTH = Tools.getScreenWidth();
        // The width limit is checked again on rotation, because the screen width has changed.
        if (V_CONTAINER.getLayoutParams().width > SCREEN_WIDTH - 50) {
            V_CONTAINER.getLayoutParams().width = SCREEN_WIDTH - Tools.dpToPx(getContext(), 40);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels any pending add request so its callbacks do not reach a fragment that is gone.
        AppSingleton.getInstance(getActivity().getApplicationContext()).cancelPendingRequests(NETWORK_TAG);
    }


}
