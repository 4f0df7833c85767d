/*
 * Logs a user in by checking that the user number and password are filled in, then posting them as
 * JSON to the server's login endpoint through the shared Volley queue, along with a push token and
 * the device id. The push token is reused when the value read from SR looks usable; otherwise it
 * is first fetched from Firebase and written back under the same key. A response with result OK
 * records the user id and the token state, then finishes with RESULT_OK. Other responses and
 * request errors keep the screen open and show an alert or a snackbar.
 */
package com.norrovik.school.ACTIVITIES;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import androidx.core.view.ViewCompat;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkError;
import com.android.volley.ParseError;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.iid.FirebaseInstanceId;
import com.norrovik.school.CLASSES.AppSingleton;
import com.norrovik.school.R;
import com.norrovik.school.UTILITES.Tools;

import org.json.JSONObject;

public class AC_LOGIN extends AC__MASTER implements View.OnClickListener {

  /**
   * Read again in LOGIN_REQUEST and LOGIN_RESPONSE, so the values sent and the user id stored are
   * whatever the fields hold when the callbacks run.
   */
  private EditText                                     USER_ID, PASSWORD;
  /**
   * Built once and then hidden rather than dismissed on failures, so a retry shows the same dialog
   * again.
   */
  private ProgressDialog                               PD;
  private String                                       TOKEN_ID;
  /**
   * Tag for this screen's requests, used both to cancel a request still in flight before sending a
   * new one and to cancel requests when the activity is destroyed.
   */
  private final String NETWORK_TAG = "LOGIN";

  @Override
  protected int LAYOUT_RES_ID() {
    return R.layout.ac_login;
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    TB_TITLE = "تسجيل الدخول";
    super.onCreate(savedInstanceState);

    USER_ID = this.findViewById(R.id.user_id);
    PASSWORD = this.findViewById(R.id.password);

    View signInButton = this.findViewById(R.id.sign_in_button);
    signInButton.setOnClickListener(this);
    ViewCompat.setTranslationZ(this.findViewById(R.id.IMG1), 100);

    try {
      Drawable icon_face    = this.getResources().getDrawable(R.drawable.ic_person);
      Drawable icon_key  = this.getResources().getDrawable(R.drawable.ic_lock_black_24dp);

      USER_ID.setCompoundDrawablesWithIntrinsicBounds(icon_face, null, null, null);
      PASSWORD.setCompoundDrawablesWithIntrinsicBounds(icon_key, null, null, null);
    } catch (Exception e){
    }

  }

  @Override
  public void onClick(View v) {
    switch (v.getId()) {
      case R.id.sign_in_button:
        attemptLogin();
        break;
    }
  }


  /**
   * Validation stops at the first empty field and focuses it, so an empty user number is reported
   * even when the password is also empty.
   */
  private void attemptLogin() {
    String USER = USER_ID.getText().toString();
    String PASS = PASSWORD.getText().toString();

    if (TextUtils.isEmpty(USER)) {
      USER_ID.requestFocus();
      SHOW_TOAST("يجب إدخال رقم المستخدم");
      return;
    } else if (TextUtils.isEmpty(PASS)) {
      PASSWORD.requestFocus();
      SHOW_TOAST("يجب إدخال كلمة المرور");
      return;
    }
    // Hide the soft keyboard before sending the request.
    View view = this.getCurrentFocus();
    if (view != null) {
      InputMethodManager imm = (InputMethodManager) this
      .getSystemService(Context.INPUT_METHOD_SERVICE);
      if (imm != null)
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }
    SHOW_PROGRESS();

    // A token of five characters or fewer, including the empty default, is treated as missing and
    // triggers a Firebase fetch.
    TOKEN_ID = SR.getString("TOKEN_ID", "");
    if (TOKEN_ID.length() > 5) {
         LOGIN_REQUEST();
    } else {

      // The listeners are bound to this activity, so they are not called once the activity has stopped.
      FirebaseInstanceId.getInstance().getInstanceId()
        .addOnSuccessListener(this, instanceIdResult -> {
          TOKEN_ID = instanceIdResult.getToken();
          SR.edit().putString("TOKEN_ID", TOKEN_ID).apply();
          LOGIN_REQUEST();
        })
        .addOnFailureListener(this, e -> {
          PD.hide();
          SHOW_ERROR_ALERT(this, "معذرةً حدث خطأ الرجاء المحاولة مرة اخرى");
        });
      }
    }

    /**
     * The dialog cannot be cancelled by the user, so it stays up until a callback hides or
     * dismisses it.
     */
    private void SHOW_PROGRESS() {
    if (PD == null) {
      PD = new ProgressDialog(this);
      PD.setProgressStyle(ProgressDialog.STYLE_SPINNER);
      PD.setIndeterminate(true);
      PD.setMessage("تسجيل الدخول ...");
      PD.setCancelable(false);
    }
    PD.show();
  }


    private void LOGIN_REQUEST() {
        try {
            String url = getString(R.string.website_base) + "json/login_check.php";
            // Cancels any earlier login request still pending, so repeated taps leave only the
            // newest request to call back.
            AppSingleton.getInstance(this.getApplicationContext()).cancelPendingRequests(NETWORK_TAG);

            JSONObject body = new JSONObject();
            body.put("na", "YOUR_API_KEY");
            body.put("app_version", 3);
            // Passes the editable text objects rather than strings, so the JSON library converts
            // them when the body is written.
            body.put("user_id", USER_ID.getText());
            body.put("user_pwd", PASSWORD.getText());
            body.put("token_id", TOKEN_ID);
            body.put("android_id", Tools.GET_ANDROID_ID(this.getApplicationContext()));

            JsonObjectRequest jsonRequest = new JsonObjectRequest(com.android.volley.Request.Method.POST, url, body,
                    response -> LOGIN_RESPONSE(response),
                    error -> LOGIN_ERROR(error));

            jsonRequest.setTag(NETWORK_TAG);
            // Caching is turned off so every attempt reaches the server instead of reusing an
            // earlier answer.
            jsonRequest.setShouldCache(false);
            AppSingleton.getInstance(this.getApplicationContext()).addToRequestQueue(jsonRequest);
        } catch (Exception ignored) {
        }
    }

    private void LOGIN_RESPONSE(JSONObject response) {

        try {
            // Only the exact value OK counts as success, and a missing result key throws and is
            // reported as a generic error.
            if (response.getString("result").equals("OK")) {

                    PD.dismiss();
                    SR.edit().putString("REF_USER_ID", USER_ID.getText().toString()).apply();
                    // REF_IS_TOKEN_SENT becomes true only when message equals token_updated; a
                    // missing message or any other text stores false.
                    if (response.has("message")) {
                        if (response.getString("message").equals("token_updated")) {
                            SR.edit().putBoolean("REF_IS_TOKEN_SENT", true).apply();
                        } else {
                            SR.edit().putBoolean("REF_IS_TOKEN_SENT", false).apply();
                        }
                    } else {
                        SR.edit().putBoolean("REF_IS_TOKEN_SENT", false).apply();
                    }

                    // The caller receives RESULT_OK only on this path.
                    this.setResult(RESULT_OK);
                    this.finish();

            } else {
                PD.hide();
                SHOW_ERROR_ALERT(this, response.getString("message"));
            }
        } catch (Exception e) {
            PD.hide();
            SHOW_ERROR_ALERT(this,"معذرةً حدث خطأ الرجاء المحاولة مرة اخرى");
        }
    }


    /**
     * Hides the dialog first, then picks the message by error subtype; a timeout shows a snackbar
     * anchored to the user field instead of an alert.
     */
    private void LOGIN_ERROR(VolleyError error) {
        PD.hide();
        if (error instanceof NetworkError) {
            SHOW_ERROR_ALERT(this, "غير متصل بشبكة الانترنت");
        } else if (error instanceof ServerError) {
            SHOW_ERROR_ALERT(this, "معذرةً حدث خطأ الرجاء المحاولة مرة اخرى");
        } else if (error instanceof AuthFailureError) {
            SHOW_ERROR_ALERT(this, "معذرةً حدث خطأ الرجاء المحاولة مرة اخرى");
        } else if (error instanceof ParseError) {
            SHOW_ERROR_ALERT(this, "معذرةً حدث خطأ الرجاء المحاولة مرة اخرى");
        } else if (error instanceof TimeoutError) {
            Snackbar.make(USER_ID, "انتهى وقت الطلب الرجاء إعادة المحاولة", Snackbar.LENGTH_LONG).show();
        }
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        // The up button marks the result as cancelled before the parent class handles the item.
        if (menuItem.getItemId() == android.R.id.home) {
            this.setResult(RESULT_CANCELED);
        }
        return super.onOptionsItemSelected(menuItem);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling by tag stops a pending login from calling back into an activity that is gone.
        AppSingleton.getInstance(this.getApplicationContext()).cancelPendingRequests(NETWORK_TAG);
    }
}
