/*
 * Collects a sender name and a message and posts them as feedback. onCreate reads REF_USER_ID from
 * SR, defaulting to "-1", and sets which fields are visible. The send menu item runs SEND, which
 * checks the input and asks Firebase for an instance-id token; only when that succeeds does it
 * call SEND_MESSAGE, which shows a progress dialog and posts the form. VOLLEY_RESPONSE opens AC_OK
 * on an "OK" result and shows the server's message otherwise, while VOLLEY_ERROR reports
 * connection, parse and timeout failures.
 */
package com.norrovik.school.ACTIVITIES;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.android.volley.NetworkError;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;
import com.norrovik.school.CLASSES.AppSingleton;
import com.norrovik.school.R;
import com.norrovik.school.UTILITES.Tools;

import org.json.JSONObject;

public class AC_SEND_NOTES extends AC__MASTER {

    private TextView TV;
    private EditText TXT_SENDER_NAME;
    private EditText TXT_SENDER_EMAIL;
    private EditText TXT_MESSAGE;

    /**
     * Set only by a successful token task in SEND, just before SEND_MESSAGE puts it into the
     * request body.
     */
    private String TOKEN_ID = "";

    /**
     * "-1" means no user id is stored, and that value is sent as user_id.
     */
    private String USER_ID = "";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        TB_TITLE = "مراسلة إدارة التطبيق";
        super.onCreate(savedInstanceState);

        USER_ID = SR.getString("REF_USER_ID", "-1");

        FIND_VIEWS();

        // Both branches show the name field and hide TV and the email field, so SEND always
        // requires a name. The stored-user branch also hides divider8 and changes the message
        // hint.
        if(USER_ID.equals("-1")) {
            TV.setVisibility(View.GONE);
            TXT_SENDER_EMAIL.setVisibility(View.GONE);
            TXT_SENDER_NAME.setVisibility(View.VISIBLE);
        }
        else {
            TXT_SENDER_NAME.setVisibility(View.VISIBLE);
            TV.setVisibility(View.GONE);
            TXT_SENDER_EMAIL.setVisibility(View.GONE);
            findViewById(R.id.divider8).setVisibility(View.GONE);
            TXT_MESSAGE.setHint("النص");
        }

        TXT_SENDER_NAME.requestFocus();

    }


    private void FIND_VIEWS() {
        TV = findViewById(R.id.TV_USER_NAME);
        TXT_SENDER_NAME = findViewById(R.id.sender_name);
        TXT_SENDER_EMAIL = findViewById(R.id.sender_email);
        TXT_MESSAGE = findViewById(R.id.message);
    }



    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {

        // After SEND runs, the call still falls through to super.onOptionsItemSelected, and that
        // result is returned.
        switch (menuItem.getItemId()) {
            case R.id.action_send:
                SEND();
                break;
        }

        return super.onOptionsItemSelected(menuItem);
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_send, menu);

        // In right-to-left layouts the send item uses ic_send2 as its icon.
        if(Tools.IS_RTL(this)){
            MenuItem item = menu.findItem(R.id.action_send);
            item.setIcon(R.drawable.ic_send2);
        }

        return super.onCreateOptionsMenu(menu);
    }


    /**
     * The checks run in order, so a missing name is reported before an empty message, and each
     * failure focuses its field and returns before any network call. If the token task fails,
     * nothing else happens: no dialog appears and no message is shown.
     */
    private void SEND() {

        if(TXT_SENDER_NAME.getVisibility()==View.VISIBLE && TXT_SENDER_NAME.getText().length() == 0){
            SHOW_TOAST("يجب إدخال اسم المرسل");
            TXT_SENDER_NAME.requestFocus();
            return;
        }


        if(TXT_MESSAGE.getText().length() == 0) {
            SHOW_TOAST("يجب إدخال النص");
            TXT_MESSAGE.requestFocus();
            return;
        }


        FirebaseInstanceId.getInstance().getInstanceId().addOnCompleteListener(task -> {

            if (task.isSuccessful()) {
                InstanceIdResult Result = task.getResult();
                TOKEN_ID = Result.getToken();
                SEND_MESSAGE();
            }

        });

    }


    /**
     * The keyboard is hidden through the window token of the focused view, and this step is
     * skipped when no view has focus.
     */
    private void SEND_MESSAGE(){

        View view = this.getCurrentFocus();
        if(view != null) {
            InputMethodManager INPUT_METHOD_MANAGER = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
            if(INPUT_METHOD_MANAGER != null)
                INPUT_METHOD_MANAGER.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }

        SHOW_PROGRESS_DIALOG("ارسال الرسالة ...");

        VOLLEY_REQUEST(getResources().getString(R.string.website_base)+"json/users_feedback.php");

    }


    /**
     * The body holds user_id, the Android id, the Firebase token and the current texts of the name
     * and message fields. It is posted uncached under the tag "SEND_NOTES".
     */
    private void VOLLEY_REQUEST(String url) {

        try {

            JSONObject params = new JSONObject();
            params.put("na", "YOUR_API_KEY");
            params.put("app_version", 3);
            params.put("user_id", USER_ID);
            params.put("android_id", Tools.GET_ANDROID_ID(this));
            params.put("token_id", TOKEN_ID);
            params.put("user_name", TXT_SENDER_NAME.getText().toString());
            params.put("message", TXT_MESSAGE.getText().toString());

            JsonObjectRequest OBJ_REQUEST = new JsonObjectRequest(Request.Method.POST, url, params,
                    this::VOLLEY_RESPONSE, this::VOLLEY_ERROR);

            OBJ_REQUEST.setTag("SEND_NOTES");
            OBJ_REQUEST.setShouldCache(false);
            AppSingleton.getInstance(getApplicationContext()).addToRequestQueue(OBJ_REQUEST);

        } catch (Exception e) {}

    }


    /**
     * The result is uppercased before the comparison, so "ok" and "Ok" also count as success. A
     * missing "result" or "message" key throws and leads to the generic failure alert. finish
     * removes this form, so going back from AC_OK does not return to it.
     */
    private void VOLLEY_RESPONSE(JSONObject response) {

        try {

            PD.hide();

            if (response.getString("result").toUpperCase().equals("OK"))
            {
                Intent OK = new Intent(this, AC_OK.class);
                OK.putExtra("message", "تمت عملية الإرسال بنجاح");
                startActivity(OK);
                finish();
            }
            else
            {
                SHOW_ERROR_ALERT(this, response.getString("message"));
            }


        } catch (Exception e) {
            SHOW_ERROR_ALERT(this, "لم تتم عملية الارسال بنجاح");
        }

    }


    /**
     * Any other error class only hides the dialog and shows no message.
     */
    private void VOLLEY_ERROR(VolleyError error) {

        PD.hide();

        if (error instanceof NetworkError)
            Snackbar.make(TXT_MESSAGE, "جهازك غير متصل بشبكة الانترنت", Snackbar.LENGTH_LONG).show();
        else if (error instanceof ParseError)
            SHOW_ERROR_ALERT(this, "لم تتم عملية الارسال بنجاح");
        else if (error instanceof TimeoutError)
            Snackbar.make(TXT_MESSAGE, "انتهى وقت الطلب يرجى اعادة المحاولة", Snackbar.LENGTH_LONG).show();

    }


    @Override
    protected int LAYOUT_RES_ID() {
        return R.layout.ac_send_notes;
    }


}
